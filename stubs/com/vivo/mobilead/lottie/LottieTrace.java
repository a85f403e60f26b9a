// Stand-in for the repackaged animation library's trace sections: hands on to android.os.Trace.
package com.vivo.mobilead.lottie;

import android.os.Trace;

public class LottieTrace {
    public static void beginSection(String section) {
        Trace.beginSection(section);
    }

    public static float endSection(String section) {
        Trace.endSection();
        return 0f;
    }
}
