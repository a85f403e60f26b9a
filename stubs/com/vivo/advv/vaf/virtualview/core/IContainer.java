// Stand-in for the repackaged virtual-view (dynamic template) library: the native view that holds a template's virtual view tree.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

public interface IContainer {
    ViewBase getVirtualView();
    View getHolderView();
    void destroy();
}
