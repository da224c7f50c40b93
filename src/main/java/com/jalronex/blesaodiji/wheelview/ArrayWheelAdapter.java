package com.jalronex.blesaodiji.wheelview;

import android.content.Context;

/**
 * Shows each item of a WheelView as its text.
 */
public class ArrayWheelAdapter<T> {
    public ArrayWheelAdapter(Context context) {
    }

    public String getItemText(T item) {
        return String.valueOf(item);
    }
}
