package com.fenmevo.wifirccontroller.utils;

/**
 * Text helpers for the LCD meter and the settings, which are stored as text.
 */
public class Format {

    /**
     * The text repeated count times; nothing for a count of 0 or less.
     */
    public static String repeatText(String text, int count) {
        StringBuilder repeated = new StringBuilder();
        for (int i = 0; i < count; i++) {
            repeated.append(text);
        }
        return repeated.toString();
    }

    /**
     * The whole number in the text, 0 when it holds none, for example a field saved empty.
     */
    public static int getInteger(String text) {
        try {
            // Text must not be null, as trim() then throws and only NumberFormatException is
            // caught; "99999999999", past the int range, also gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
