/*
 * A plain RelativeLayout tagged with the S8View interface that adds no behavior. The shorter
 * constructors chain to the three-argument one, which is the only one that calls RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdRelativeLayout extends RelativeLayout implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = StringDecoder.decode(new byte[]{}, 24);
    private String decodedName = StringDecoder.decode(new byte[]{}, 3);
    private String decodedTag = XorDecoder.decode(new byte[]{97}, 84);

    public AdRelativeLayout(Context context) {
        // Null attributes leave every layout attribute at its default.
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        // Passing 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
