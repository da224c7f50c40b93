package com.jalronex.blesaodiji.utils;

/**
 * Hex text and bit helpers for the frames sent to and read from the robots.
 */
public class ByteUtils {

    /**
     * Two hex digits a byte; an odd count of digits gets a leading 0 ("708" gives 0x07 0x08).
     */
    public static byte[] hexToByteArray(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Two lower-case hex digits a byte, no separators.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * b with bit index (0 = least significant) set to value (0 or 1).
     */
    public static byte setBitValue(byte b, int index, byte value) {
        if (value == 1) {
            return (byte) (b | (1 << index));
        }
        return (byte) (b & ~(1 << index));
    }

    /**
     * Bit index of b, 0 or 1.
     */
    public static int get(byte b, int index) {
        return (b >> index) & 1;
    }

    public static int pinJie2ByteToInt(byte high, byte low) {
        return (high & 0xff) << 8 | (low & 0xff);
    }
}
