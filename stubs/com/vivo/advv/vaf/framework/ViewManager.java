// Stand-in for the repackaged virtual-view (dynamic template) library: the view manager; rp units are 1/750 of the screen width.
package com.vivo.advv.vaf.framework;

import android.content.res.Resources;

public class ViewManager {
    public int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750 + 0.5);
    }
}
