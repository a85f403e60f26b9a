/*
 * A CommonWebView for H5 content that carries the S5View marker interface and adds no web
 * behaviour of its own. Each of its three constructors forwards to the same-shaped CommonWebView
 * constructor. Each then sets three private String fields from decoder calls, with inputs that
 * vary by constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class H5CommonWebView extends CommonWebView implements S5View {

    public H5CommonWebView(Context context) {
        super(context);
        firstText = StringDecoder.decodeString(new byte[]{}, 40);
        secondText = XorDecoder.decodeString(new byte[]{-7}, 205);
        thirdText = XorDecoder.decodeString(new byte[]{-90}, 147);
    }

    /**
     * This is the constructor used when the web view is inflated from an XML layout.
     */
    public H5CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decodeString(new byte[]{}, 89);
        secondText = XorDecoder.decodeString(new byte[]{-53}, 255);
        thirdText = StringDecoder.decodeString(new byte[]{}, 54);
    }

    /**
     * The style attribute is passed straight through to CommonWebView. This class applies no
     * styling of its own.
     */
    public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder.decodeString(new byte[]{}, 45);
        secondText = StringDecoder.decodeString(new byte[]{}, 169);
        thirdText = StringDecoder.decodeString(new byte[]{}, 7);
    }
    private String firstText;
    private String secondText;
    private String thirdText;
}
