/*
 * Exposes, through a shared instance, the result of LibUtil.instance.azvc() as a boolean.
 */
package app.ad.vivo.check;

import com.android.boot.LibUtil;

public final class LibLoadChecker {

    public static final LibLoadChecker instance = new LibLoadChecker();

    public final boolean isLibReady() {
        return LibUtil.instance.azvc();
    }
}
