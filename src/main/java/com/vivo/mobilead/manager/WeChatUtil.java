/*
 * Wraps the WeChat OpenSDK IWXAPI in a lazily created singleton to check mini-program support,
 * check whether WeChat is installed, and launch a mini program. The API object is created only
 * inside getWXAppSupportMiniProgram, and only when PackageCheckUtil.isWxSdkVersion allows it;
 * until then isWXAppInstalled and sendReq return false, so that check has to run first. The
 * support answer is cached in mWxSdkSupport after the first call.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class WeChatUtil {

    private static final String TAG = null;

    private static volatile WeChatUtil mInstance;

    /**
     * Set from the constructor's context through getApplicationContext; stays null if that context
     * was null.
     */
    private Context mApplicationContext;

    // 微信对外开放平台
    private IWXAPI mWxApi;
    private Boolean mWxSdkSupport;

    public WeChatUtil(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }


    /**
     * Creates and registers the API at most once; the app key matters only on this first creation,
     * and any failure is only logged.
     */
    private void createWXAPI(final String appKey) {
        try {
            if (mWxApi == null && isWxSdkVersion()) {
                mWxApi = WXAPIFactory.createWXAPI(mApplicationContext, appKey, true);
                mWxApi.registerApp(appKey);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 147), e.getMessage());
        }
    }

    /**
     * Only the context of the first call is used; contexts passed later are ignored.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }
        return mInstance;
    }

    /** 判断是否支持小程序 **/
    public boolean getWXAppSupportMiniProgram(final String appKey) {
        if (mWxApi == null) {
            createWXAPI(appKey);
        }
        try {
            // The first answer, true or false, is kept for all later calls, including a false
            // computed while mWxApi was still null.
            if (mWxSdkSupport == null) {
                // minimum WeChat API level accepted for launching mini programs
                if (mWxApi != null && mWxApi.getWXAppSupportAPI() >= 620756993) {
                    mWxSdkSupport = true;
                } else {
                    mWxSdkSupport = false;
                }
            }
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 163), e.getMessage());
            mWxSdkSupport = false;
        }
        return mWxSdkSupport;
    }

    public boolean isWXAppInstalled() {
        try {
            return mWxApi != null && mWxApi.isWXAppInstalled();
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 251), e.getMessage());
            return false;
        }
    }

    public boolean isWxSdkVersion() {
        return PackageCheckUtil.isWxSdkVersion();
    }

    /**
     * Launches the release build of the mini program named by adMP.originId at adMP.path and
     * returns the SDK's result, or false when no API exists or anything throws, including for a
     * null adMP.
     */
    public boolean sendReq(AdMiniProgram adMP) {
        try {
            // 使用微信对外开放平台，打开小程序
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = adMP.originId;
            req.path = adMP.path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if (mWxApi != null) {
                return mWxApi.sendReq(req);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 29), e.getMessage());
        }
        return false;
    }
}
