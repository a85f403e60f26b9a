package celb.work;

import android.app.Activity;

/** The game activity that the position-based ad calls show their tips and icons on. */
public final class SKUPlayerAcitvity {
    public static Activity sInstance;

    private SKUPlayerAcitvity() {
    }
}
