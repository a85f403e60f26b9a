package com.vivo.mobilead.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** dp / px conversions and screen facts. */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) { return context.getResources().getDisplayMetrics(); }

    public static int dip2px(Context context, float dp) { return Math.round(dp * metrics(context).density); }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int px2dip(Context context, float px) { return Math.round(px / metrics(context).density); }

    /** The screen's density relative to the 360dp-wide design width. */
    public static float getModules(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.min(m.widthPixels, m.heightPixels) / m.density / 360f;
    }

    public static int getOrientation(Context context) { return context.getResources().getConfiguration().orientation; }

    public static int getScreenWidth(Context context) { return metrics(context).widthPixels; }

    public static int getScreenHeight(Context context) { return metrics(context).heightPixels; }
}
