/*
 * A plain FrameLayout tagged with the S8View interface that adds no behavior of its own. The one-
 * and two-argument constructors chain to the three-argument one. Setup placed there therefore
 * covers creation both from code and from XML.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdFrameLayout extends FrameLayout implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = XorDecoder.decode(new byte[]{79}, 126);
    private String decodedName = XorDecoder.decode(new byte[]{103}, 84);
    private String decodedTag = StringDecoder.decode(new byte[]{}, 85);

    public AdFrameLayout(@NonNull Context context) {
        // Null attributes mean only layout defaults apply.
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
