// Stand-in for the repackaged virtual-view (dynamic template) library: unit and expression helpers.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    // a value bound to the template's data, written as ${...}
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    // whether the text holds a CJK character
    public static boolean checkCnString(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) return true;
        }
        return false;
    }
}
