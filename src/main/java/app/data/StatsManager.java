/*
 * Funnels the app's analytics events through one shared singleton. reportEvent filters each event,
 * trims its id, adds common fields and config values, then either hands it to ConfigManager
 * (before init has succeeded) or passes it to EventBuffer and either sends it directly or stores
 * it as a retry record, uploading once 30 are pending. init must finish without error to set
 * initialized; until then events take the ConfigManager path. Resume and pause of IBase activities
 * open and close a timing span in resumeTime, whose length goes to EventBuffer, and each such
 * pause also uploads pending events.
 */
package app.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.TimeSyncManager;
import app.config.store.ConfigManager;
import app.device.DeviceInfo2;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.report.upload.EventReporter;

import org.json.JSONObject;

public class StatsManager {

    /**
     * Created lazily by getInstance on first call and reused afterwards.
     */
    public static StatsManager instance;
    public Context context;
    /**
     * Start of the current foreground span in milliseconds from TimeSyncManager's clock; 0 means
     * no span is open.
     */
    public long resumeTime = 0;
    /**
     * Written only by updateTimestamps.
     */
    public long lastEventTime = 0;
    /**
     * Becomes true only when every step of init completes; reportEvent checks it to pick its path.
     */
    public boolean initialized = false;

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * 组装状态参数并上报
     *
     * @param status 状态
     * @param code   事件code
     * @param event  事件
     */
    public void reportStatus(int status, String code, String event) {
        // Sent through reportEvent, so the filters and common parameters apply to status events as
        // to any other.
        HashMap<String, Object> params = EventBuffer.getInstance().buildParams(status, code, event);
        reportEvent(XorDecoder.decodeString(new byte[]{}, 218), params);
    }

    public void saveConfig(String configId, HashMap<String, String> paramsMap) {
        ConfigManager.getInstance().reportEvent(configId, paramsMap);
    }

    public void flushEvents() {
        ConfigManager.getInstance().recordStartTime();
    }

    public void updateTimestamps() {
        long now = TimeSyncManager.getInstance().currentDate().getTime();
        lastEventTime = now;
        // Only opens a span when none is open, so repeated calls do not move the start time
        // forward.
        if (resumeTime == 0) {
            resumeTime = TimeSyncManager.getInstance().currentDate().getTime();
        }
    }

    public void fillCommonParams(String configId, Map<String, Object> params) {
        params.put(XorDecoder.decodeString(new byte[]{}, 161), configId);
        params.put(XorDecoder.decodeString(new byte[]{}, 237), TimeSyncManager.getInstance().currentDate().getTime());
        params.put(XorDecoder.decodeString(new byte[]{}, 248), UUID.randomUUID().toString());
        // Stores the value ConfigManager returns after adding 1 to its counter, so each event gets
        // a new count.
        params.put(XorDecoder.decodeString(new byte[]{}, 151), ConfigManager.getInstance().incrementCounter(XorDecoder.decodeString(new byte[]{}, 62), 1));
        params.put(StringDecoder.decodeString(new byte[]{}, 30), ConfigManager.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 113), 1));
        // 1 when TimeSyncManager reports a synced clock, otherwise 0.
        params.put(XorDecoder.decodeString(new byte[]{}, 201), TimeSyncManager.getInstance().synced ? 1 : 0);
        params.put(XorDecoder.decodeString(new byte[]{}, 236), MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 148), ""));
        params.put(StringDecoder.decodeString(new byte[]{}, 1), TimeSyncManager.getInstance().getElapsedRealtime());
        HashMap<String, ? extends Object> configMap = ConfigManager.getInstance().params;
        // Applied last, so config keys overwrite any same-named common field set above; skipped
        // when null or empty.
        if (configMap != null && configMap.size() > 0) {
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 223), StringDecoder.decodeString(new byte[]{}, 115) + configMap);
            params.putAll(configMap);
        }
    }

    /**
     * 根据与保存时间的差值是否已满一天返回不同的状态
     */
    public String getDayStatus() {
        long now = TimeSyncManager.getInstance().currentDate().getTime();
        long saveTime = MmkvPrefs.getLong(StringDecoder.decodeString(new byte[]{}, 250), 0);
        long diffValue = now - saveTime;
        // 86,400,000 ms.
        long oneDay = 24 * 60 * 60 * 1000L;
        // With nothing saved, saveTime is 0 and diffValue equals now, so the first branch is
        // taken; a value saved at 10:00 and read at 09:59 the next day gives 86,340,000 and the
        // second branch.
        if (diffValue >= oneDay) {
            return XorDecoder.decodeString(new byte[]{}, 254);
        } else {
            return XorDecoder.decodeString(new byte[]{}, 210);
        }
    }

    public void storeValue(String statusType) {
        MmkvPrefs.putString(XorDecoder.decodeString(new byte[]{}, 247), statusType);
    }

    /**
     * 尚未保存时记录当前时间
     */
    public void initFirstLaunchTime() {
        long saveData = MmkvPrefs.getLong(StringDecoder.decodeString(new byte[]{}, 199), 0);
        // The default 0 is taken to mean no time has been stored yet.
        if (saveData == 0) {
            //首次启动
            long curTime = TimeSyncManager.getInstance().currentDate().getTime();
            MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 38), curTime);
        }
    }

    /**
     * 判断是否需要过滤事件
     *
     * @param configId  事件ID
     * @param configMap 事件参数
     */
    public boolean filterEvent(String configId, Map<String, Object> configMap) {
        // In run mode 0 every event is filtered out.
        if (ConfigManager.getInstance().getRunMode() == 0) {
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 125), XorDecoder.decodeString(new byte[]{}, 81));
            return true;
        }
        String configType = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 121), "");
        // When the stored type matches, only ids RemoteConfig holds as pending get past this
        // check.
        if (XorDecoder.decodeString(new byte[]{}, 242).equals(configType) && !RemoteConfig.getInstance().containsPendingId(configId)) {
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 45), configId + XorDecoder.decodeString(new byte[]{}, 0) + configType + StringDecoder.decodeString(new byte[]{}, 255));
            return true;
        }
        int counter = RemoteConfig.getInstance().locateInList(configId);
        // -1 means the id is not in RemoteConfig's list; otherwise the event is counted there
        // instead of being reported.
        if (counter != -1) {
            // 是否需要过滤
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 60) + configId + StringDecoder.decodeString(new byte[]{}, 221) + configMap);
            RemoteConfig.getInstance().trackCount(counter, configId, configMap);
            return true;
        }
        // false lets the event continue through reportEvent.
        return false;
    }

    public void trackView(String configId) {
        ConfigManager.getInstance().loadConfig(configId);
    }

    public void initApplication(Application application) {
        RemoteConfig.getInstance().refresh();
        ConfigManager.getInstance().loadEvents();
    }

    public final String trimString(String input) {
        String trimmed = input;
        try {
            // Null or empty input is returned unchanged; any throwable is swallowed and the last
            // value of trimmed is returned.
            if (TextUtils.isEmpty(input)) {
                return trimmed;
            }
            trimmed = input.trim();
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 121), XorDecoder.decodeString(new byte[]{}, 63) + trimmed);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return trimmed;
    }

    /**
     * 受信任的事件直接交给上报器
     *
     * @param configId  事件id
     * @param configMap 事件数据
     * @return 是否已交给上报器
     */
    public final boolean dispatchToServer(String configId, Map<String, Object> configMap) {
        // Ids RemoteConfig marks as trusted go straight to EventReporter; a false result makes
        // reportEvent store the event as a retry record.
        if (RemoteConfig.getInstance().isTrusted(configId)) {
            EventReporter.getInstance().reportEvent(configId, configMap);
            return true;
        }
        return false;
    }

    public void onActivityResumed(Activity activity) {
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 32), XorDecoder.decodeString(new byte[]{}, 209) + activity.getLocalClassName());
        // Only activities implementing IBase open a timing span, and only if one is not already
        // open.
        if (activity instanceof IBase) {
            if (resumeTime == 0) {
                resumeTime = TimeSyncManager.getInstance().currentDate().getTime();
            }
        }
    }

    public void shutdown() {
        ReportScheduler.getInstance().stop();
    }

    /**
     * Shares its monitor with the synchronized block in onActivityPaused, so events and span
     * closing do not interleave.
     */
    public synchronized void reportEvent(String configId, Map<String, Object> params) {
        try {
            // The filter sees the untrimmed id and the params as passed in, possibly null.
            if (filterEvent(configId, params)) {
                return;
            }
            configId = trimString(configId);

            // Replaced so the putAll and put calls below have a map to write into.
            if (params == null) {
                params = new HashMap<>();
            }
            // For these two ids ConfigManager's stat params are merged in before fillCommonParams
            // runs, so common fields win on any clashing key.
            if (XorDecoder.decodeString(new byte[]{}, 91).equals(configId) || XorDecoder.decodeString(new byte[]{}, 213).equals(configId)) {
                // 重新组装参数
                Map<String, Object> newConfig = ConfigManager.getInstance().buildStatParams(configId, 0);
                params.putAll(newConfig);
            }

            fillCommonParams(configId, params);

            // Until init succeeds, events stop here after being recorded by ConfigManager.
            if (!initialized) {
                ConfigManager.getInstance().recordEvent(configId, params);
                return;
            }

            EventBuffer.getInstance().onEvent(configId, params);
            // Events that are not trusted are serialized to JSON and kept as retry records.
            if (!dispatchToServer(configId, params)) {
                JSONObject jsonObject = new JSONObject(params);
                EventReporter.getInstance().insertRetryRecord(configId, jsonObject.toString());
            }

            int curCount = EventReporter.getInstance().countPending();
            // 29 pending records do nothing; 30 or more trigger an upload.
            if (curCount >= 30) {
                EventReporter.getInstance().uploadPendingEvents();
            }
        } catch (Throwable t) {
            // Any throwable in the pipeline is logged and the event is dropped.
            t.printStackTrace();
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 190), XorDecoder.decodeString(new byte[]{}, 96) + t);
        }
    }

    public void onActivityPaused(Activity activity) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 8) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 193), StringDecoder.decodeString(new byte[]{}, 105) + resumeTime);
            synchronized (this) {
                if (resumeTime > 0) {
                    long now = TimeSyncManager.getInstance().currentDate().getTime();
                    // Elapsed milliseconds cast to int; resumeTime is cleared before reporting so
                    // a second pause cannot report the same span again.
                    int s_duration = (int) (now - resumeTime);
                    resumeTime = 0;
                    // A zero or negative span, as when the clock moves backwards, is not reported.
                    if (s_duration > 0) {
                        EventBuffer.getInstance().report(s_duration);
                    }
                }
            }
            // 上报本地未发送的数据
            EventReporter.getInstance().uploadPendingEvents();
        }
    }

    public void reportJson(String configId, HashMap<String, Object> event) {
        // Stored through insertRecord, then the retry queue is flushed.
        JSONObject jsonObject = new JSONObject(event);
        EventReporter.getInstance().insertRecord(configId, jsonObject.toString());
        EventReporter.getInstance().flushRetryQueue();
    }

    public void updateUserInfo(Map<String, Object> params) {
        ConfigManager.getInstance().updateParams(params);
    }

    public void sendEvent(String configId, HashMap<String, Object> event) {
        EventReporter.getInstance().reportEvent(configId, event);
    }

    public void init(Context context) {
        // After a successful init further calls return here; after a failure initialized stays
        // false and init can run again.
        if (initialized) {
            return;
        }
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 143), XorDecoder.decodeString(new byte[]{}, 90));
        this.context = context;
        // Steps run in this order; EventReporter receives the context in initDatabases before
        // flushRetryQueue is called at the end.
        try {
            flushEvents();
            ConfigManager.getInstance().saveInt(XorDecoder.decodeString(new byte[]{}, 220), 0);
            RemoteConfig.getInstance().fetchRemote();
            TimeSyncManager.getInstance().syncTime();

            EventReporter.getInstance().initDatabases(this.context);
            DeviceInfo2.getInstance().collectDeviceInfo();
            EventBuffer.getInstance().loadFromStorage();
            ReportScheduler.getInstance().start();
            ConfigManager.getInstance().loadConfigMap();
            ConfigManager.getInstance().loadParams();

            EventReporter.getInstance().flushRetryQueue();
            // Reached only when no earlier step threw.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 36), XorDecoder.decodeString(new byte[]{}, 200) + e);
        }
    }

}
