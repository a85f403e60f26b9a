/*
 * Filters stats events, keeps counters in MmkvPrefs and forwards whitelisted events to a
 * registered callback. dispatchEvent acts only when the event name matches one decoded constant
 * and the map is non-null. It then runs incrementCounter and countEvent before forwarding.
 * Forwarding also needs setWhiteList and setCallback to have stored usable values, since both
 * fields start null.
 */
package app.stats;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.loader.MmkvPrefs;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class EventDispatcher {

    public static EventDispatcher instance;
    public StatsManager.EventCallback callback;
    public ArrayList<String> whiteList;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Dispatch event.
     * @param event key
     * @param map params
     */
    public void dispatchEvent(String event, HashMap<String, String> map) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 246) + event + StringDecoder.decodeString(new byte[]{}, 108) + map);
        // Any other event name, or a null map, is dropped without counting or forwarding.
        if (XorDecoder.decodeString(new byte[]{}, 36).equals(event) && map != null) {
            // 统计次数
            incrementCounter(map);
            countEvent(map);

            // 发送事件
            if (whiteList != null && whiteList.contains(event) && callback != null) {
                // Reached only for whitelisted events with a callback set; the counting above has
                // already happened either way.
                callback.onEvent(event, map);
            }
        }
    }

    public final void countEvent(HashMap<String, String> map) {
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 189), StringDecoder.decodeString(new byte[]{}, 237) + map);
        // A missing content entry gives null, which string concatenation turns into the text
        // "null" in the key.
        String content = map.get(StringDecoder.decodeString(new byte[]{}, 98));
        String state = map.get(XorDecoder.decodeString(new byte[]{}, 70));

        // A missing or empty state skips this counter, as does a state equal to the decoded value.
        if (!TextUtils.isEmpty(state) && !StringDecoder.decodeString(new byte[]{}, 36).equals(state)) {
            int count = MmkvPrefs.getInt(XorDecoder.decodeString(new byte[]{}, 219) + content, 0);
            MmkvPrefs.putInt(XorDecoder.decodeString(new byte[]{}, 208) + content, ++count);
        }
    }

    /**
     * Set whiteList.
     * @param whiteList whitelist
     */
    public void setWhiteList(ArrayList<String> whiteList) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 116), XorDecoder.decodeString(new byte[]{}, 187) + whiteList);
        // A null or empty list is ignored and the previous list stays; the passed list object
        // itself is stored, not a copy.
        if (whiteList != null && whiteList.size() > 0) {
            this.whiteList = whiteList;
        }
    }

    /**
     * Set event callback.
     * @param callback event callback.
     */
    public void setCallback(StatsManager.EventCallback callback) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 223) + callback);
        // Null is ignored, so this method cannot clear a callback once it is set.
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * 次数统计.
     */
    public final void incrementCounter(HashMap<String, String> map) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 208) + map);
        String content = map.get(XorDecoder.decodeString(new byte[]{}, 46));
        // Starts from 0 when nothing is stored, so the first call writes 1.
        int count = MmkvPrefs.getInt(XorDecoder.decodeString(new byte[]{}, 116) + content, 0);
        MmkvPrefs.putInt(StringDecoder.decodeString(new byte[]{}, 159) + content, ++count);
    }
}
