package app.stats;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.loader.MmkvPrefs;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class StatsManager {
    public static StatsManager instance;

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Record custom event.
     * @param s event key
     * @param map event params
     */
    public void recordEvent(String s, HashMap<String, String> map) {
        EventDispatcher.getInstance().dispatchEvent(s,map);
    }

    /**
     * Get Int value by key.
     * @param key key.
     * @return the int value.
     */
    public int getInt(String key) {
        return MmkvPrefs.getInt(XorDecoder.decodeString(new byte[]{}, 220) + key, 0);
    }

    /**
     * Get boolean value by key.
     * @param key key
     * @return boolean value.
     */
    public boolean getBoolean(String key) {
        return MmkvPrefs.getBoolean(StringDecoder.decodeString(new byte[]{}, 158) + key, false);
    }

    /**
     * Get long value by key.
     * @param key key
     * @return long value.
     */
    public long getLong(String key) {
        return MmkvPrefs.getLong(StringDecoder.decodeString(new byte[]{}, 135) + key, -1);
    }

    /**
     * Set the event whiteList.
     * @param whiteList white list
     */
    public void setWhiteList(ArrayList<String> whiteList) {
        EventDispatcher.getInstance().setWhiteList(whiteList);
    }

    /**
     * Register event callback.
     * @param callback event callback
     */
    public void setCallback(EventCallback callback) {
        EventDispatcher.getInstance().setCallback(callback);
    }

    public interface EventCallback {
        void onEvent(String key, HashMap<String, String> map);
    }

    public int getIntValue(String key) {
        return MmkvPrefs.getInt(XorDecoder.decodeString(new byte[]{}, 14) + key, 0);
    }
}
