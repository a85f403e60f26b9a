/*
 * Public entry point for the exit float ad: it checks the context and SDK initialisation, builds a
 * VivoExitFloatAdWrap, and routes its events through an inner listener to the one set by the app.
 * loadAd() and showAd() each act once per instance, guarded by volatile flags. A later loadAd()
 * only sends a link report, and a later showAd() does nothing.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LinkReportUtil;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnifiedVivoExitFloatAd {
    private BaseExitFloatAdWrap mFloatAdWrap;
    private Context mContext;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Set on the first loadAd() whatever its outcome, so a failed load cannot be retried on this
     * instance.
     */
    private volatile boolean mHasLoad = false;
    private volatile boolean mHasShow = false;
    private String mAppPackage;

    public UnifiedVivoExitFloatAd(Context context) {
        this.mContext = context;
    }

    /**
     * False until a wrap has been created by a successful loadAd().
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return mFloatAdWrap.isValid();
        }
        return false;
    }

    /**
     * Passed to the wrap in place of the app's listener. It reads mAdListener at each event, so
     * setAdListener() still takes effect after loadAd(), and it drops any exception thrown by the
     * app's callback.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {

            try {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(error);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClick(int position) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClick(position);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }

    };

    public void loadAd() {
        if (!mHasLoad) {
            mHasLoad = true;
            // With no context given, the SDK helper's context is used; the package name falls back
            // to the empty string only if both are null.
            if (mContext == null) {
                mContext = VivoAdHelper.from().getContext();
            }
            mAppPackage = mContext != null ? mContext.getPackageName() : "";
            if (mContext == null) {
                // Missing context fails with code 40211 and uninitialised SDK with 402111; both
                // also send a link report, and neither creates a wrap.
                mVivoExitAdListener.onAdFailed(new VivoAdError(40211, StringDecoder.decodeString(new byte[]{}, 50)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, XorDecoder.decodeString(new byte[]{}, 245),
                        String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decodeString(new byte[]{}, 157));
            } else if (!VivoAdHelper.from().isInit()) {
                mVivoExitAdListener.onAdFailed(new VivoAdError(402111, XorDecoder.decodeString(new byte[]{}, 32)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, XorDecoder.decodeString(new byte[]{}, 177),
                        String.valueOf(1), String.valueOf(0), String.valueOf(5), XorDecoder.decodeString(new byte[]{}, 237));
            } else {
                AdParams adParams = new AdParams.Builder("").build();
                mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
            }
            // Only the success branch sets mFloatAdWrap, so only that branch loads.
            if (this.mFloatAdWrap != null) {
                mFloatAdWrap.loadAd();
            }
        } else {
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, XorDecoder.decodeString(new byte[]{}, 89),
                    String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decodeString(new byte[]{}, 11));
        }
    }

    public void setAdListener(UnifiedVivoExitAdListener listener) {
        this.mAdListener = listener;
    }


    public void showAd(Activity activity) {
        if (!mHasShow) {
            // The flag is set even when no wrap exists, so showing before a successful load makes
            // later calls do nothing.
            mHasShow = true;
            if (mFloatAdWrap != null) {
                mFloatAdWrap.showAd(activity);
            }
        }
    }
}
