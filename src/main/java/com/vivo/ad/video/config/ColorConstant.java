package com.vivo.ad.video.config;

import android.graphics.Color;

// The colours of the video views, given as "#RRGGBB" / "#AARRGGBB"; an unreadable one gives the default button blue.
public class ColorConstant {
    public static final int DEFAULT_COLOR = 0xFF3B6CFF;

    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return DEFAULT_COLOR;
        }
    }
}
