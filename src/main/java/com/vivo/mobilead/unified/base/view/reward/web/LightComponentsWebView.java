/*
 * Shows ad "light components" web content in a view with a transparent background that is raised
 * above its siblings. setData installs a web client that reports page load errors for the current
 * ad item. setLightComponentsListener exposes a JavaScript bridge that passes page calls to the
 * listener. Each constructor fills three string fields, then runs init.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LightComponentsWebView extends CommonWebView implements S9View {
    /**
     * Assigned once in each constructor, from byte inputs that differ per constructor.
     */
    private final String firstDecoded;
    private final String secondDecoded;
    private final String thirdDecoded;

    private LightComponentsListener mLightComponentsListener;
    /**
     * Read by the error callback when an error fires, so a later setData call changes which item
     * gets reported.
     */
    private ADItemData mAdItemData;

    // 构造方法
    public LightComponentsWebView(Context context) {
        super(context);
        firstDecoded = XorDecoder.decodeString(new byte[]{-101}, 169);
        secondDecoded = XorDecoder.decodeString(new byte[]{110}, 90);
        thirdDecoded = XorDecoder.decodeString(new byte[]{80}, 101);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstDecoded = XorDecoder.decodeString(new byte[]{60}, 14);
        secondDecoded = StringDecoder.decodeString(new byte[]{}, 207);
        thirdDecoded = XorDecoder.decodeString(new byte[]{24}, 45);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstDecoded = XorDecoder.decodeString(new byte[]{28}, 46);
        secondDecoded = StringDecoder.decodeString(new byte[]{}, 124);
        thirdDecoded = XorDecoder.decodeString(new byte[]{-119}, 188);
        init();
    }

    private void init() {
        // An alpha of zero makes the background fully transparent, so views beneath show through.
        setBackgroundColor(0X00);
        bringToFront();
    }

    /**
     * The item is stored even when null, but a null item returns early and installs no client, so
     * any earlier client stays in place.
     */
    public void setData(ADItemData adItemData, String adFrom) {
        mAdItemData = adItemData;
        if (null == adItemData) {
            return;
        }
        setWebViewClient(new HtmlWebViewClient(getContext(), this, this, adItemData.isH5Style(), false, adItemData) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Reports error code 1 with the adFrom captured from this setData call.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, adFrom, 1);
            }
        });
    }

    /**
     * A null listener is stored but no bridge is added; a bridge added here is seen by pages
     * loaded after the call.
     */
    public void setLightComponentsListener(LightComponentsListener cb) {
        mLightComponentsListener = cb;
        if (null != mLightComponentsListener) {
            addJavascriptInterface(new LightComponentsJSInter(getContext(), this, mLightComponentsListener),
                    StringDecoder.decodeString(new byte[]{}, 143));
        }
    }
}
