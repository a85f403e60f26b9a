/*
 * Public entry for a real-name query. It wraps the caller's VivoRealNameInfoCallback in an
 * SdkCallback that parses the string-map result, binds a decoded command and the activity into an
 * SdkCall, and dispatches it.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * <p>
 * Desc: 实名请求
 */
public class RealNameRequester {

    public static void request(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // The flag is parsed with default false, so any value not read as true routes to
                // onGetRealNameInfoFailed.
                boolean isResponseSucc = Helpers.stringToBoolean(result.get(XorDecoder.decodeString(new byte[]{}, 175)), false);
                if (isResponseSucc) {
                    boolean hasRealName = Helpers.stringToBoolean(result.get(XorDecoder.decodeString(new byte[]{}, 61)), false);
                    // The type is parsed with default 0; for example, "2" yields 2.
                    int realNameType = Helpers.stringToInt(result.get(XorDecoder.decodeString(new byte[]{}, 85)), 0);
                    callback.onGetRealNameInfoSucc(hasRealName, realNameType);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // The activity becomes the call's context, and sdkCallback receives the result map when
        // the call completes.
        SdkCall baseCall = SdkCall.newCall(StringDecoder.decodeString(new byte[]{}, 118))
                .withContext(activity).setCallback(sdkCallback);
        baseCall.call();
    }
}
