// Stand-in for androidx.multidex (served only as an AAR): the JVM loads every class from one class path, so there are no secondary dex files to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
