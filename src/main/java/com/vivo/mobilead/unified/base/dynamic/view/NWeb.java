package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/** A dynamic template's H5 area: the reward video's web page. */
public class NWeb extends NativeViewBase {
    private final RewardWebView webView;

    public NWeb(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new RewardWebView(context.forViewConstruction());
        __mNative = webView;
    }

    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        webView.setData(adItemData, sourceAppend, backUrlInfo, 0, 0);
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        webView.setWebCallback(callback);
    }

    /** whether the page takes touches */
    public void setInteract(boolean interact) {
        webView.setOnTouchListener(interact ? null : (v, event) -> true);
    }

    public void setSmartH5(boolean smartH5) {
        webView.setSmartH5(smartH5);
    }

    public void setFrom(int from) {
        webView.setFrom(from);
    }

    public void setMute(boolean mute) {
        webView.evaluateJavascript("document.querySelectorAll('video,audio').forEach(function(m){m.muted=" + mute + ";})", null);
    }

    public void setPreloadFlag(int flag) {
        webView.setPreloadFlag(flag);
    }

    public void notifyPageDisplay() {
        webView.notifyPageDisplay();
    }

    public void pause() {
        webView.pause();
    }

    public void resume() {
        webView.resume();
    }

    public void destroy() {
        webView.destroy();
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NWeb(context, cache);
        }
    }
}
