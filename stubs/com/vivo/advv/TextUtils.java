// Stand-in for the repackaged virtual-view (dynamic template) library: text helper.
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
