// Stand-in for the app shell's native-library holder, native code that can't be had here: no library of the shell is loaded, so it answers not ready.
package com.android.boot;

public final class LibUtil {
    public static final LibUtil instance = new LibUtil();

    private LibUtil() {
    }

    public boolean azvc() {
        return false;
    }
}
