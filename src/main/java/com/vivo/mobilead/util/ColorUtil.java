package com.vivo.mobilead.util;

import android.graphics.Color;

/** Parses colours from the server or the SDK; an unreadable one gives mid grey, which keeps text readable on light and dark. */
public class ColorUtil {
    public static final int FALLBACK = 0xFF888888;

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return FALLBACK;
        }
    }
}
