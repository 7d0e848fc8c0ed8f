package com.fenmevo.wifirccontroller.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.fenmevo.wifirccontroller.core.Constants;

/**
 * Rejects any keystroke that would make the field's number fall outside [min, max]. Returning ""
 * drops the input, and returning null keeps it.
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
            // Builds the candidate by appending the new text to the whole current text, ignoring
            // dstart and dend. Typing "5" into "12" checks 125 even if the cursor is at the front.
            strBuilder.append(dest.toString());
            strBuilder.append(source.toString());
            //Here we check if the input is in a valid range and
            //do the reverse if minValue is > maxValue
            int currentInput = 0;
            // An empty candidate, such as after deleting the last character, fails to parse and is
            // rejected. Deletions that leave a value below min are rejected too.
            currentInput = Integer.parseInt(strBuilder.toString());

            if (isInRange(minValue, maxValue, currentInput)) {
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
    private boolean isInRange(int a, int b, int c) {
        int compare;
        if (b > a) {
            compare = c >= a && c <= b ? 1 : 0;
        } else {
            compare = c >= b && c <= a ? 1 : 0;
        }
        return compare == 1 ? true : false;
    }

}
