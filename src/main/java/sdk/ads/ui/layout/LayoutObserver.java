package sdk.ads.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Makes a popup's content frame as wide as the ad view put in it, once that view is laid out. */
public final class LayoutObserver {
    private LayoutObserver() {
    }

    public static void observeLayoutWidth(final View child) {
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = child.getWidth();
                if (width <= 0 || !(child.getParent() instanceof ViewGroup)) {
                    return;
                }
                child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup parent = (ViewGroup) child.getParent();
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                if (lp != null && lp.width != width) {
                    lp.width = width;
                    parent.setLayoutParams(lp);
                }
            }
        });
    }
}
