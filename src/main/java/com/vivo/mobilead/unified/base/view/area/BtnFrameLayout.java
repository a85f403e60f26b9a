/*
 * A FrameLayout with no added layout or click behavior beyond implementing S9View and holding
 * three strings that every constructor sets.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BtnFrameLayout extends FrameLayout implements S9View {
    private String subtitleText;
    private String detailText;
    private String actionText;

    /**
     * Each constructor calls a different super constructor and sets all three fields itself
     * instead of chaining with this(). Any new constructor has to repeat these assignments.
     */
    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        subtitleText = XorDecoder.decodeString(new byte[]{-25}, 213);
        detailText = StringDecoder.decodeString(new byte[]{}, 14);
        actionText = XorDecoder.decodeString(new byte[]{67}, 118);
    }

    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        subtitleText = XorDecoder.decodeString(new byte[]{-10}, 196);
        detailText = StringDecoder.decodeString(new byte[]{}, 5);
        actionText = XorDecoder.decodeString(new byte[]{102}, 83);
    }

    /**
     * defStyleAttr is passed straight to FrameLayout; 0 means no default style attribute is looked
     * up.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = XorDecoder.decodeString(new byte[]{-47}, 227);
        detailText = XorDecoder.decodeString(new byte[]{57}, 13);
        actionText = StringDecoder.decodeString(new byte[]{}, 210);
    }
}
