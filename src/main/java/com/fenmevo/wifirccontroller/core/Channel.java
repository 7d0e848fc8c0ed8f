/*
 * Holds one channel's id, allowed range, start value and current value. Only setValue checks its
 * input: it stores a value inside minValue..maxValue inclusive and otherwise logs a warning and
 * keeps the old value.
 */
package com.fenmevo.wifirccontroller.core;

import android.util.Log;

/*
 *  Defines a remote control channel
 */
public class Channel {

    public static String TAG = Constants.TAG + "[Channel]";

    private int id;
    private int minValue;
    private int maxValue;
    private int startValue;
    /**
     * The constructor does not copy startValue here, so this reads 0 until setValue accepts a
     * value.
     */
    private int value;

    public Channel (int id, int minValue, int maxValue, int startValue) {
        this.id = id;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.startValue = startValue;
    }

    public int getId() {
        return id;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setValue(int value) {

        // Inclusive bounds: with range 0..100, 100 is stored and 101 is rejected. The check uses
        // the range current at call time, so a later narrower range leaves an old value in place.
        if (value >= minValue && value <= maxValue) {
            this.value = value;
        } else {
            Log.w(TAG, "Cannot set the channel value to " + value + " as its not in range from the " + minValue + " - " + maxValue );
        }
    }
}
