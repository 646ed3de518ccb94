package com.common.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * The number in the text, 0 when it is empty or not a number.
     */
    public static Float getNumberFloat(String text) {
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public static String getFloatFormat(Float number, String pattern) {
        return new DecimalFormat(pattern).format(number);
    }
}
