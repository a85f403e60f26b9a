/*
 * A FrameLayout tagged with the S14View interface that adds no drawing, layout or input behavior.
 * Its constructors do not chain to one another. Each calls the matching FrameLayout constructor
 * and then sets the three string fields, so a field set in one constructor must also be set in the
 * other two.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AnimationFrameLayout extends FrameLayout implements S14View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText;
    private String decodedName;
    private String decodedTag;

    public AnimationFrameLayout(@NonNull Context context) {
        // The single-argument form is the one used when the view is created in code.
        super(context);
        decodedText = XorDecoder.decode(new byte[]{48}, 1);
        decodedName = XorDecoder.decode(new byte[]{-86}, 153);
        decodedTag = StringDecoder.decode(new byte[]{}, 108);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two-argument form is the one layout inflation calls.
        super(context, attrs);
        decodedText = XorDecoder.decode(new byte[]{15}, 62);
        decodedName = XorDecoder.decode(new byte[]{122}, 73);
        decodedTag = StringDecoder.decode(new byte[]{}, 105);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The given defStyleAttr is passed through to FrameLayout rather than replaced by 0.
        super(context, attrs, defStyleAttr);
        decodedText = XorDecoder.decode(new byte[]{61}, 12);
        decodedName = XorDecoder.decode(new byte[]{-11}, 198);
        decodedTag = StringDecoder.decode(new byte[]{}, 191);
    }

}
