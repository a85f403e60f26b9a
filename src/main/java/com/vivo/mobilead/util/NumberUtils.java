package com.vivo.mobilead.util;

/** Number parsing that gives 0 for text that is no number. */
public class NumberUtils {
    public static int intValue(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
