package app.assets.loader;

import android.os.Looper;

public class MainThreadRunner {
    // Runs at once on the main thread, else posts to it.
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThreadUtil.getMainHandler().post(r);
        }
    }
}
