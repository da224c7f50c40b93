// Stand-in for FastBle's BleWriteCallback (com.clj.fastble), which no registry serves here.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    /** current counts from 1 to total, one call a packet written. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
