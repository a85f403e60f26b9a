/*
 * Sends ad events through the shared NativeAdHelper.reporter, but only when it is set. One call
 * reports whether AdBridge currently has an ad of a given type, sent as a 1/0 flag. The other adds
 * the type to a caller's map and forwards that map. Event names and map keys come from the decoder
 * calls.
 */
package app.assets.loader;

import android.content.Context;

import app.account.NativeAdHelper;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import com.ads.AdBridge;

import java.util.HashMap;

public class AdEventReporter {

    //向外返回当前是否有广告
    public static void reportIsHasAdEvent(Context context, String type) {
        boolean isInt = AdBridge.hasAd(type);
        int  mIsInt = isInt ? 1 : 0;
        if (null != NativeAdHelper.reporter) {
            HashMap<String, String> paramaterMap = new HashMap<>();
            paramaterMap.put(XorDecoder.decodeString(new byte[]{}, 65), type);
            paramaterMap.put(XorDecoder.decodeString(new byte[]{}, 155), mIsInt + "");
            NativeAdHelper.reporter.report(context, XorDecoder.decodeString(new byte[]{}, 97), paramaterMap);
        }
    }

    //广告数据上报
    public static void reportX2Data(Context mContext, String type, HashMap<String, String> datas) {
        if (null != NativeAdHelper.reporter) {
            // Mutates the caller's map in place; an existing entry under this key is overwritten.
            datas.put(XorDecoder.decodeString(new byte[]{}, 15), type);
            NativeAdHelper.reporter.report(mContext, StringDecoder.decodeString(new byte[]{}, 34), datas);
        }
    }
}
