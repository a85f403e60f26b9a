/*
 * Answers a real-name query by asking the ISdkClient for real-name info. It turns either outcome
 * into a string map and delivers it to the call's SdkCallback, so the result crosses the call
 * layer as plain strings.
 */
package com.vivo.unionsdk.call.dispatch;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.XorDecoder;

public class RealNameCallHandler implements SdkCallHandler {

    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // The call's context is cast to Activity, so a call built with any other context type
        // fails here with ClassCastException.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean hasRealName, int realNameType) {
                Map<String, String> result = new HashMap<>();
                // Success puts a response flag of "true", then whether a real name exists and its
                // type as decimal strings; for example, type 2 becomes "2".
                result.put(XorDecoder.decodeString(new byte[]{}, 91), String.valueOf(true));
                result.put(XorDecoder.decodeString(new byte[]{}, 248), String.valueOf(hasRealName));
                result.put(XorDecoder.decodeString(new byte[]{}, 37), String.valueOf(realNameType));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<>();
                // Failure puts a single flag set to "true" and no real-name fields.
                result.put(XorDecoder.decodeString(new byte[]{}, 39), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
