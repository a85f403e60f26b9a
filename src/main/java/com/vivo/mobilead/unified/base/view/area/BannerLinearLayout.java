/*
 * A LinearLayout that adds no layout or click behavior of its own; it only implements S1View and
 * holds three strings set when each instance is created.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.device.codec.StringDecoder;

public class BannerLinearLayout extends LinearLayout implements S1View {
    private String titleText = StringDecoder.decodeString(new byte[]{}, 215);
    private String subtitleText = StringDecoder.decodeString(new byte[]{}, 152);
    private String detailText = StringDecoder.decodeString(new byte[]{}, 246);

    /**
     * Each shorter constructor forwards to the next, first with null attrs and then with
     * defStyleAttr 0. Only the three-argument constructor calls super, so the field initializers
     * run exactly once per instance.
     */
    public BannerLinearLayout(Context context) {
        this(context, null);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
