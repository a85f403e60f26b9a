// Stand-in for the repackaged virtual-view (dynamic template) library: one event: the virtual view, its container and native view, and where it was touched.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public View mView;
    public IContainer mContainer;
    public int x;
    public int y;
    public int rawX;
    public int rawY;

    public EventData(ViewBase vb, View view, IContainer container) {
        this.mVB = vb;
        this.mView = view;
        this.mContainer = container;
    }
}
