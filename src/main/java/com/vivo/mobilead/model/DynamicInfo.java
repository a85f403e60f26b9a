/*
 * Pairs a rendering context with the view it produced so the two can be passed around together,
 * and tears that view down when asked.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.XorDecoder;

public class DynamicInfo {
  public static final String TAG = null;
  private VafContext mVafContext;
  private View mDynamicView;

  public DynamicInfo(VafContext vafContext, View dynamicView) {
    this.mVafContext = vafContext;
    this.mDynamicView = dynamicView;
  }

  public View getDynamicView() {
    return mDynamicView;
  }

  public VafContext getVafContext() {
    return mVafContext;
  }

  /**
   * Only a view that implements IContainer is destroyed, and any other view is left alone. A
   * failure during destroy is logged as a warning with the exception message and is not rethrown.
   */
  public void destroy() {
    if (mDynamicView instanceof IContainer) {
      IContainer iContainer = (IContainer) mDynamicView;
      try {
        iContainer.destroy();
      } catch (Exception e) {
        VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 165),
                XorDecoder.decodeString(new byte[]{}, 76) + e.getMessage());
      }
    }
  }
}
