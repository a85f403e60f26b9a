/*
 * A plain FrameLayout tagged with the S1View interface that adds no behavior of its own. The one-
 * and two-argument constructors chain to the three-argument one, so setup placed there covers
 * creation both from code and from XML.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerFrameLayout extends FrameLayout implements S1View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = XorDecoder.decode(new byte[]{63}, 14);
    private String decodedName = StringDecoder.decode(new byte[]{}, 92);
    private String decodedTag = StringDecoder.decode(new byte[]{}, 240);

    public BannerFrameLayout(@NonNull Context context) {
        // Null attributes mean only layout defaults apply.
        this(context, null);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
