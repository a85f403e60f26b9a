package com.vivo.mobilead.util;

/** Shortens text for the ad views. */
public class SubString {
    /** The text cut to at most maxLength characters, with an ellipsis where it was cut. */
    public static String getSubString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) return text;
        return text.substring(0, Math.max(0, maxLength)) + "...";
    }
}
