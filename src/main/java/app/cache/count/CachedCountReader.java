/*
 * Reads one integer setting out of the JSON message held by the SDK's ad config. The result is 0
 * when there is no config, when the message is empty, when the JSON cannot be parsed, or when the
 * key is absent.
 */
package app.cache.count;

import android.text.TextUtils;

import app.config.remote.SdkConfig;
import app.metrics.SdkCore;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class CachedCountReader {
    public static int readCachedCount() {
        SdkConfig sdkConfig = SdkCore.sharedInstance().getAdConfig();
        // Stays 0 unless parsing succeeds, so every failure path returns the same default.
        int tripleScore = 0;
        if (sdkConfig != null) {
            String message = sdkConfig.getMessage();
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 145),
                    XorDecoder.decodeString(new byte[]{}, 129) + message);
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject jSONObject = new JSONObject(message);
                    // optInt gives 0 when the key is missing or its value cannot be read as a
                    // number, so it never throws here.
                    tripleScore = jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 190));
                    LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 158), XorDecoder.decodeString(new byte[]{}, 53) + tripleScore);
                } catch (Exception e) {
                    // A malformed message only prints the trace, and the method still returns 0.
                    e.printStackTrace();
                }
            }
        }
        return tripleScore;
    }
}
