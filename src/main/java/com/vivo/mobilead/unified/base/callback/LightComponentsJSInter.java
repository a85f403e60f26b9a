/*
 * Carries calls from script running in the light-components web view to native code. The
 * constructor stores the web view and listener once. Each @JavascriptInterface method then
 * forwards its event to the listener when one was given, and writes a debug log line either way.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LightComponentsJSInter {
    private static final String TAG = null;
    private Context mContext;
    private LightComponentsWebView lightComponentsWebView;
    private LightComponentsListener mLightComponentsListener;

    public LightComponentsJSInter(Context context, LightComponentsWebView webView, LightComponentsListener listener) {
        mContext = context;
        lightComponentsWebView = webView;
        mLightComponentsListener = listener;
    }

    @JavascriptInterface
    public void commonClick(int position) {
        if (mLightComponentsListener != null) {
            Analysis analysis = new Analysis().setNative(lightComponentsWebView);
            mLightComponentsListener.commonClick(position, analysis);
        }
        VADLog.d(XorDecoder.decodeString(new byte[]{}, 136), XorDecoder.decodeString(new byte[]{}, 185) + position);
    }

    @JavascriptInterface
    public void onClose() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onClose();
        }
        VADLog.d(StringDecoder.decodeString(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 152));
    }

    @JavascriptInterface
    public void onLoadFinish() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onLoadFinish();
        }
        VADLog.d(StringDecoder.decodeString(new byte[]{}, 18), XorDecoder.decodeString(new byte[]{}, 225));
    }
}
