/*
 * A LinearLayout for the ending card that carries the S3View marker interface and adds no layout
 * or click behaviour. Each of the three standard constructors forwards to the matching
 * LinearLayout constructor. Each then fills three private String fields from decoder calls. The
 * inputs differ per constructor, so the stored values depend on how the view was created.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class EndingCardLinearLayout extends LinearLayout implements S3View {

    public EndingCardLinearLayout(Context context) {
        super(context);
        firstText = StringDecoder.decodeString(new byte[]{}, 158);
        secondText = XorDecoder.decodeString(new byte[]{90}, 110);
        thirdText = XorDecoder.decodeString(new byte[]{82}, 103);
    }

    /**
     * This two-argument form is the one the Android layout inflater calls when the view is
     * declared in XML.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decodeString(new byte[]{}, 111);
        secondText = XorDecoder.decodeString(new byte[]{90}, 110);
        thirdText = StringDecoder.decodeString(new byte[]{}, 244);
    }

    /**
     * The three-argument form lets code or a subclass pass a default style attribute. The layout
     * inflater does not call it.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = XorDecoder.decodeString(new byte[]{49}, 2);
        secondText = StringDecoder.decodeString(new byte[]{}, 124);
        thirdText = XorDecoder.decodeString(new byte[]{79}, 122);
    }
    private String firstText;
    private String secondText;
    private String thirdText;
}
