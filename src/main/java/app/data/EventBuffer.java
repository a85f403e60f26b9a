/*
 * Keeps the current session id, channel, account id, campaign id and a list of timed events in
 * static fields, saves them with MmkvPrefs, and sends them in one report through StatsManager.
 * Incoming events reach onEvent, which records the session id or hands the params to
 * updateFromParams; that method upserts entries in the events array by id and saves the whole
 * array again. loadFromStorage restores the fields and array from storage. report prunes expired
 * events once per process, adds ConfigManager's extra params and sends the map.
 */
package app.data;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.TimeSyncManager;
import app.config.store.ConfigManager;
import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件数据缓存
 */
public class EventBuffer {


    /**
     * Lazily created by getInstance; all data fields are static, so every instance shares the same
     * state.
     */
    public static EventBuffer instance;
    public static String sessionId = "";//会话id
    public static String channel = "";//渠道
    public static String accountId = "";//账户id
    public static String campaignId = "";//广告系列id
    /**
     * Holds JSONObject entries, each with an event id, start time, time type and expiry string;
     * stays null until loaded from storage or first added.
     */
    public static JSONArray events;//事件id的数据
    /**
     * Set once an expiry pass has started with a non-zero clock; nothing in this class resets it,
     * so later calls to removeExpiredEvents do nothing.
     */
    public static boolean cleaned;//是否清除过期了事件


    public static EventBuffer getInstance() {
        if (instance == null) {
            instance = new EventBuffer();
        }
        return instance;
    }


    public static void saveString(String key, String value) {
        // TextUtils.isEmpty is true for null and "", so an empty value never overwrites what is
        // already stored under the key.
        if (!TextUtils.isEmpty(value)) {
            MmkvPrefs.putString(key, value);
        }
    }

    /**
     * 清除已经过期的事件
     */
    public static void removeExpiredEvents() {
        Date currentDate = TimeSyncManager.getInstance().currentDate();
        // With a clock reading of zero the whole pass is skipped and cleaned stays false, so a
        // later call can still prune.
        if (currentDate.getTime() != 0) {
            if (cleaned) {
                return;
            }
            // Set before the loop, so a pass that throws on some entries still counts as done.
            cleaned = true;
            if (events != null && events.length() > 0) {
                for (int i = 0; i < events.length(); i++) {
                    try {
                        JSONObject event = (JSONObject) events.get(i);
                        if (event.has(StringDecoder.decodeString(new byte[]{}, 59))) {
                            String validDate = event.getString(XorDecoder.decodeString(new byte[]{}, 59));
                            // Splits the stored expiry and the formatted current time into numeric
                            // fields and compares them field by field.
                            String[] split = validDate.split(StringDecoder.decodeString(new byte[]{}, 196));
                            Date time = new Date(TimeSyncManager.getInstance().currentDate().getTime());
                            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 198));
                            String timeStr = sdf.format(time);
                            String[] split1 = timeStr.split(XorDecoder.decodeString(new byte[]{}, 146));
                            // The entry is dropped when the current time is greater at the first
                            // field that differs; for example stored 5,3,10 against current 5,4,1
                            // ties on the first field and is greater on the second, so it is
                            // removed.
                            if (Integer.parseInt(split1[0]) > Integer.parseInt(split[0])) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // JSONArray.remove exists only from API 19, so older devices
                                    // keep every entry; i-- makes up for the shift of later
                                    // elements into index i.
                                    events.remove(i);
                                    i--;
                                }
                            } else if (Integer.parseInt(split1[0]) == Integer.parseInt(split[0]) && Integer.parseInt(split1[1]) > Integer.parseInt(split[1])) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    events.remove(i);
                                    i--;
                                }
                            } else if (Integer.parseInt(split1[0]) == Integer.parseInt(split[0]) && Integer.parseInt(split1[1]) == Integer.parseInt(split[1]) && Integer.parseInt(split1[2]) > Integer.parseInt(split[2])) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    events.remove(i);
                                    i--;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 上报缓存的事件数据
     */
    public void report(int reportEventStatus) {
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 227), StringDecoder.decodeString(new byte[]{}, 13));
        // Each value is a string; the status int is turned into one by concatenation.
        HashMap params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 82), reportEventStatus + "");
        // Identity fields are sent only when non-empty, so keys absent from the map mean unknown
        // values.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 241), sessionId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 224), campaignId);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(XorDecoder.decodeString(new byte[]{}, 63), channel);
        }
        if (!TextUtils.isEmpty(accountId)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 160), accountId);
        }
        if (events != null && events.length() > 0) {
            // Pruning runs before serializing, and the array is sent only if entries remain after
            // it.
            removeExpiredEvents();
            if (events.length() > 0) {
                params.put(XorDecoder.decodeString(new byte[]{}, 190), events.toString());
            }
        }
        //扩展参数加入
        HashMap configMap = ConfigManager.getInstance().configMap;
        if (configMap != null && configMap.size() > 0) {
            // putAll runs after the fields above, so a config entry with the same key replaces the
            // value set here.
            params.putAll(configMap);
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 162) + configMap.size());
        }
        StatsManager.getInstance().reportEvent(XorDecoder.decodeString(new byte[]{}, 247), params);
    }

    public void onEvent(String event, Map<String, Object> params) {
        // The two checks are separate ifs, so one event name can take both branches; params must
        // be non-null when a name matches.
        if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 119), event)) {
            //记录sessionId
            if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 160))) {
                sessionId = (String) params.get(StringDecoder.decodeString(new byte[]{}, 14));
                // Saving right away lets loadFromStorage restore this session id after a restart.
                saveString(StringDecoder.decodeString(new byte[]{}, 104), sessionId);
            }
        }
        if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 106), event) || TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 241), event)) {
            updateFromParams(params);
        }
    }

    /**
     * 获取参数
     *
     * @param eventId    事件id
     * @param eventTime  事件时间
     * @param expiryTime 过期时间
     * @return 参数
     */
    public HashMap<String, Object> buildParams(int eventId, String eventTime, String expiryTime) {
        // Builds a map of eventId (kept as an int) with the two time strings under three fixed
        // keys.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(XorDecoder.decodeString(new byte[]{}, 16), eventId);
        params.put(XorDecoder.decodeString(new byte[]{}, 226), eventTime);
        params.put(XorDecoder.decodeString(new byte[]{}, 219), expiryTime);
        return params;
    }


    /**
     * Runs three independent sections, a session id, a placement type/value pair and an event
     * entry, each only when its key is present.
     */
    public static void updateFromParams(Map<String, Object> params) {
        try {
            if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 145))) {
                sessionId = (String) params.get(StringDecoder.decodeString(new byte[]{}, 50));
                saveString(XorDecoder.decodeString(new byte[]{}, 190), sessionId);
            }
            if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 114))) {
                //保存投放信息
                String dependentType = (String) params.get(XorDecoder.decodeString(new byte[]{}, 148));
                String dependentValue = (String) params.get(StringDecoder.decodeString(new byte[]{}, 228));
                if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 170), dependentType)) {
                    campaignId = dependentValue;
                    saveString(StringDecoder.decodeString(new byte[]{}, 159), campaignId);
                } else if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 87), dependentType)) {
                    channel = dependentValue;
                    saveString(StringDecoder.decodeString(new byte[]{}, 205), channel);
                } else if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 152), dependentType)) {
                    accountId = dependentValue;
                    saveString(XorDecoder.decodeString(new byte[]{}, 175), accountId);
                }
            }
            if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 103))) {
                String eventId = (String) params.get(XorDecoder.decodeString(new byte[]{}, 61));//事件唯一表示id
                // Optional fields default to "" when absent, so every stored entry has all four
                // keys.
                String eventTime = "";//事件开始时间
                String expiryTime = "";//事件过期时间
                String eventTimeType = "";//事件时间类型
                if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 188))) {
                    eventTime = (String) params.get(StringDecoder.decodeString(new byte[]{}, 174));
                }
                if (params.containsKey(StringDecoder.decodeString(new byte[]{}, 128))) {
                    eventTimeType = (String) params.get(StringDecoder.decodeString(new byte[]{}, 210));
                }
                if (params.containsKey(XorDecoder.decodeString(new byte[]{}, 251))) {
                    expiryTime = (String) params.get(StringDecoder.decodeString(new byte[]{}, 59));
                }
                // Upsert: the first entry with an equal id has its four fields overwritten and the
                // scan stops; otherwise a new entry is appended.
                boolean isAdd = true;
                if (events != null && events.length() > 0) {
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject event = (JSONObject) events.get(i);
                        if (event.has(StringDecoder.decodeString(new byte[]{}, 199)) && TextUtils.equals(event.getString(XorDecoder.decodeString(new byte[]{}, 177)), eventId)) {
                            event.put(StringDecoder.decodeString(new byte[]{}, 69), eventId);
                            event.put(StringDecoder.decodeString(new byte[]{}, 113), eventTime);
                            event.put(StringDecoder.decodeString(new byte[]{}, 101), eventTimeType);
                            event.put(StringDecoder.decodeString(new byte[]{}, 7), expiryTime);
                            isAdd = false;
                            break;
                        }
                    }
                } else if (events == null) {
                    events = new JSONArray();
                }
                if (isAdd) {
                    JSONObject event = new JSONObject();
                    event.put(XorDecoder.decodeString(new byte[]{}, 3), eventId);
                    event.put(XorDecoder.decodeString(new byte[]{}, 146), eventTime);
                    event.put(StringDecoder.decodeString(new byte[]{}, 162), eventTimeType);
                    event.put(StringDecoder.decodeString(new byte[]{}, 70), expiryTime);
                    events.put(event);
                }
                // The full array is written back after every change, so storage always matches the
                // in-memory list.
                saveString(StringDecoder.decodeString(new byte[]{}, 192), events.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地加载数据
     */
    public void loadFromStorage() {
        // Missing keys read as "", which report and saveString both treat as unset.
        sessionId = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 211), "");
        campaignId = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 149), "");
        channel = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 191), "");
        accountId = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 255), "");
        String eventString = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 228), "");
        // Should run before updateFromParams; otherwise a null array is recreated empty and its
        // save replaces the stored list.
        if (eventString.length() > 0) {
            try {
                events = new JSONArray(eventString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
