package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Tells which area of an ad a clicked view is, from the S-view interface it carries. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();
    private static final Class<?>[] AREAS = {null, S1View.class, S2View.class, S3View.class, S4View.class, S5View.class,
            S6View.class, S7View.class, S8View.class, S9View.class};

    public static NativeManager from() { return INSTANCE; }

    /** The click area number of the view; 0 if it is none of them. */
    public int getArea(View view) {
        if (view instanceof S14View) return 14;
        for (int i = 1; i < AREAS.length; i++) {
            if (AREAS[i].isInstance(view)) return i;
        }
        return 0;
    }

    /** The app-store parameter a view carries as its tag, if any. */
    public String handlerJump(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof String ? (String) tag : "";
    }
}
