/*
 * Reads five integer extras from the sticky broadcast that matches a decoded action and returns
 * them under decoded keys. The context comes from AppContextHolder2.context. If that context is
 * null or no sticky intent exists, the map comes back empty. If a call throws, it comes back empty
 * or partly filled. No receiver stays registered, so there is nothing to unregister afterwards.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import com.vivo.mobilead.antifraud.context.AppContextHolder2;

public final class StickyIntentInfo {

    public static Map<String, Integer> getStickyIntentExtras() {
        Map<String, Integer> retMap = new HashMap<String, Integer>();
        Context context = AppContextHolder2.context;
        if (context == null) {
            return retMap;
        }

        try {
            // a null receiver only returns the current sticky intent
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(XorDecoder.decode(new byte[]{}, 160)));
            if (stickyIntent == null) {
                return retMap;
            }

            int firstExtra = stickyIntent.getIntExtra(XorDecoder.decode(new byte[]{}, 103), 0);
            int secondExtra = stickyIntent.getIntExtra(XorDecoder.decode(new byte[]{}, 222), 0);
            // Unlike the other four, this extra defaults to 100, so an absent value is reported as
            // 100 rather than 0.
            int thirdExtra = stickyIntent.getIntExtra(XorDecoder.decode(new byte[]{}, 146), 100);

            int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 48), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 92), 0);

            // The map keys are separate strings from the extra names read above, paired first
            // through fifth in the same order.
            retMap.put(StringDecoder.decode(new byte[]{}, 212), firstExtra);
            retMap.put(StringDecoder.decode(new byte[]{}, 232), secondExtra);
            retMap.put(XorDecoder.decode(new byte[]{}, 250), thirdExtra);
            retMap.put(StringDecoder.decode(new byte[]{}, 24), fourthExtra);
            retMap.put(StringDecoder.decode(new byte[]{}, 81), fifthExtra);
        } catch (Exception e) {

        }
        return retMap;
    }
}
