package com.fenmevo.wifirccontroller.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.fenmevo.wifirccontroller.core.Constants;

/**
 * Rejects any keystroke that would make the field's number go past [min, max]; a number below min
 * is kept while it is typed. Returning "" drops the input, and returning null keeps it.
 */
public class ChannelValueFilter implements InputFilter {

    private int minValue;
    private int maxValue;
    private static String TAG = Constants.TAG + "[InputFilter]";


    /**
     * Throws NumberFormatException if either stored string is empty or not a number, for example
     * when the setting was never saved.
     */
    public ChannelValueFilter(String min, String max) {
        this.minValue = Integer.parseInt(min);
        this.maxValue = Integer.parseInt(max);
    }

    public ChannelValueFilter(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            StringBuilder strBuilder = new StringBuilder();
            // The candidate is the field's text with the new text in place of dest[dstart, dend).
            strBuilder.append(dest.toString());
            strBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
            //Here we check if the input is in a valid range and
            //do the reverse if minValue is > maxValue
            // An empty candidate, or one below the range, is kept: more digits can still bring it
            // into the range.
            if (strBuilder.length() == 0) return null;
            int currentInput = Integer.parseInt(strBuilder.toString());

            if (isInRange(minValue, maxValue, currentInput) || currentInput < Math.min(minValue, maxValue)) {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * Inclusive range check that accepts the bounds in either order. For example, (1000, 2000,
     * 1500) and (2000, 1000, 1500) are both true.
     */
    private boolean isInRange(int min, int max, int value) {
        boolean inRange;
        if (max > min) {
            inRange = value >= min && value <= max;
        } else {
            inRange = value >= max && value <= min;
        }
        return inRange;
    }

}
