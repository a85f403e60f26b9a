/*
 * Fetches a server-issued device ID and answers ID queries from local sources. startPolling runs
 * pollTask, which waits in one-second steps while no valid cell info is seen, up to the configured
 * retry limit, and then hands fetchTask to a DeviceIdManager$Task$1 that posts the device info.
 * The reply reaches responseTask: code 1100 leads to filterResponse, which persists the ID, caches
 * it in AppContextHolder$1 and reports success, while other codes go to onFailure, which maps them
 * to negative error codes. getDeviceId answers from the cache, stored values or freshly built
 * info, each with its own prefix, and the single instance comes from InstanceHolder.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.NetworkDetector;
import com.vivo.mobilead.antifraud.context.AntiFraudReporter;
import com.vivo.mobilead.antifraud.context.AppConfig;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.context.AppContextHolder$1;
import com.vivo.mobilead.antifraud.context.cache.RequestCache;
import com.vivo.mobilead.antifraud.context.config.ConfigStore;
import com.vivo.mobilead.antifraud.encoding.IoCloser;
import com.vivo.mobilead.antifraud.encoding.StringUtils2;
import com.vivo.mobilead.antifraud.network.HttpSender;
import com.vivo.mobilead.antifraud.threads.ThreadManager;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class DeviceIdManager implements DeviceInfoProvider, AppIdProvider {

    /**
     * Error mapping in onFailure: response codes 0 or 1 give ERROR_UNKNOWN, 2 or 3 give
     * ERROR_RETRY, and any other code gives ERROR_REJECTED, which is also sent for a cancelled
     * request.
     */
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_REJECTED = -3;
    private static int errorCode = -4;
    private static final int ERROR_RETRY = -2;
    private static final String DEFAULT_TAG = null;

    /**
     * Counts poll attempts without network; it is reset to 0 as soon as polling stops, so a later
     * startPolling starts from zero.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * 轮询任务, 无网络时每秒重试一次, 直到重试次数超过后台配置的阈值, 然后发起上报
     */
    private ThreadTask pollTask = new ThreadTask(true, 1) {
        @Override
        public final void run() {
            try {
                AppConfig config = AppContextHolder.getInstance().getConfig();
                // Short-circuit order matters: the counter only increments when a config with a
                // positive limit exists and no valid cell info is seen. With maxRetry 3, runs one
                // to three are delayed, and the fourth increments to 4 and falls through to the
                // report.
                if (config != null
                        && config.getMaxRetry() > 0 && !NetworkDetector.isValidCellInfo() // 无网络
                        && getRetryCount(DeviceIdManager.this).incrementAndGet() <= config.getMaxRetry()) {
                    // Reposts this same task on thread type 1 after 1000 ms instead of looping, so
                    // the worker is not blocked while waiting.
                    ThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                    return;
                }
                getRetryCount(DeviceIdManager.this).set(0);
                Task task = getFetchTask(DeviceIdManager.this);
                boolean enabled = task.enabled;
                // When reporting is disabled nothing is sent, but the retry count has already been
                // reset.
                if (VivoAntiFraud.option.isReportEnabled()) {
                    new DeviceIdManager$Task$1(task, enabled, task.priority, false, 0L, false).execute();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 服务器deviceID回调
     */
    private HttpSender.ResponseCallback responseTask = new HttpSender.ResponseCallback<Object>(true, 2) {

        @Override
        public final void onResponse(String resp) {
            try {
                JSONObject jsonResp = new JSONObject(resp);
                int code = jsonResp.getInt(XorDecoder.decode(new byte[]{}, 177));
                // Only 1100 counts as success; any other code goes to onFailure with an empty
                // response string.
                if (code != 1100) {
                    onFailure("", code);
                    return;
                }
                // A cancelled request reports ERROR_REJECTED even after a success code, and the
                // body is never parsed.
                if (request.cancelled) {
                    VivoAntiFraud.getServerIdCallback().onError(ERROR_REJECTED);
                    return;
                }
                // filterResponse returns false when the data object is missing or the ID is empty;
                // the failure path then gets code 1100, which maps to ERROR_REJECTED.
                if (!DeviceIdManager.this.filterResponse(jsonResp)) {
                    onFailure("", code);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public final boolean onFailure(String resp, int code) {
            // 1902时用最新的设备信息作为重试的请求体
            if (code == 1902) {
                HttpSender.PostRequest current = request;
                if (current.retryCount + 1 < current.maxRetry) {
                    int flags = VivoAntiFraud.option.isTestMode() ? 1 : 0;
                    String deviceInfo = DeviceInfo.getInstance().getInfo(flags);
                    request.body = deviceInfo.getBytes();
                }
            }
            // The request body is cached and the error delivered only when the superclass's
            // onFailure returns true.
            boolean proceeded = super.onFailure(resp, code);
            if (proceeded) {
                RequestCache.getInstance().init(new String(request.body), request.tag);
                int error = code != 0 && code != 1 ? (code != 2 && code != 3 ? ERROR_REJECTED : ERROR_RETRY) : ERROR_UNKNOWN;
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    VivoAntiFraud.getServerIdCallback().onError(error);
                }
            }
            return proceeded;
        }
    };

    /**
     * Declared after responseTask so that callback is already set when captured here; the manager
     * serves as both payload and app-id provider, so each report rebuilds its data through
     * getDeviceInfo and getAppId.
     */
    private Task fetchTask = new Task(this, this, true, 1, responseTask, "");

    private DeviceIdManager() {}

    /**
     * Only delegates to the private constructor; InstanceHolder uses it to create the single
     * instance.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    /**
     * Holder idiom: JVM class initialisation creates INSTANCE once, when InstanceHolder is first
     * used.
     */
    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 拼接baseUrl与path
     */
    public static String joinUrl(String baseUrl, String path, boolean https) {
        // An empty path yields null, and an empty baseUrl is replaced by a decoded default before
        // any other check.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = StringDecoder.decode(new byte[]{}, 47);
        }
        // A path starting with this decoded prefix is returned unchanged, ignoring baseUrl.
        if (path.startsWith(StringDecoder.decode(new byte[]{}, 120))) {
            return path;
        }
        StringBuilder builder;
        // A baseUrl starting with this prefix is joined as is; otherwise a scheme prefix chosen by
        // the https flag is placed in front.
        if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, 131))) {
            builder = new StringBuilder();
        } else {
            // When baseUrl equals path, baseUrl is swapped for a fixed decoded value so the path
            // is not doubled.
            if (baseUrl.equals(path)) {
                baseUrl = StringDecoder.decode(new byte[]{}, 74);
            }
            builder = https ? new StringBuilder(XorDecoder.decode(new byte[]{}, 2))
                    : new StringBuilder(StringDecoder.decode(new byte[]{}, 78));
        }
        return builder.append(baseUrl).append(path).toString();
    }

    /**
     * Static accessors let the anonymous pollTask reach these instance fields.
     */
    public static AtomicInteger getRetryCount(DeviceIdManager manager) {
        return manager.retryCount;
    }

    public static Task getFetchTask(DeviceIdManager manager) {
        return manager.fetchTask;
    }

    /**
     * optInt's -1 default marks a missing key, so ConfigStore is updated only when both values are
     * present and non-negative; note the argument order (maxRetry, rate).
     */
    private static void applyRemoteConfig(JSONObject data) {
        int cfgRate = data.optInt(StringDecoder.decode(new byte[]{}, 255), -1);
        int cfgMaxRetry = data.optInt(StringDecoder.decode(new byte[]{}, 29), -1);
        if (cfgRate >= 0 && cfgMaxRetry >= 0) {
            ConfigStore.getInstance().update(cfgMaxRetry, cfgRate);
        }
    }

    public final void fetchDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean refresh) {
        // Each call starts a new plain thread running DeviceIdManager$2 with the refresh flag and
        // callback, and returns at once.
        new Thread(new DeviceIdManager$2(this, refresh, callback)).start();
    }

    /** 解析服务器返回的deviceID, 保存并回调给业务 */
    public final boolean filterResponse(JSONObject jsonResp) {
        String deviceId;
        try {
            // A parse error, a missing data object or an empty ID returns false; the config update
            // runs before the empty check, so config is applied even when no ID arrives.
            JSONObject data = jsonResp.getJSONObject(StringUtils2.decodeString(XorDecoder.decode(new byte[]{}, 245)));
            deviceId = data.optString(StringUtils2.decodeString(XorDecoder.decode(new byte[]{}, 76)));
            int cfgRate = data.optInt(StringDecoder.decode(new byte[]{}, 110), -1);
            int cfgMaxRetry = data.optInt(XorDecoder.decode(new byte[]{}, 111), -1);
            if (cfgRate >= 0 && cfgMaxRetry >= 0) {
                ConfigStore.getInstance().update(cfgMaxRetry, cfgRate);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Once an ID has been parsed the result is true, even if persisting or the callback
        // throws.
        try {
            // 保存deviceID
            DeviceIdentifier.getInstance().persist(deviceId);
            // 初始化成功, 返回给业务
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The memory cache is filled only when a server-ID callback is registered; the
                // callback gets the ID behind a decoded prefix.
                AppContextHolder$1.gettedDeviceIdCache = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(XorDecoder.decode(new byte[]{}, 3) + deviceId);
            }
            ThreadManager.quitAll();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 先从内存缓存获取DeviceID, 再依次尝试其他来源,
     * 都没有时返回带错误信息的编码字符串
     */
    public synchronized String getDeviceId() {
        // Synchronized so checking and filling the shared cache cannot interleave. Sources are
        // tried in order: memory cache, DeviceIdentifier's process value (which also fills the
        // cache), cached device info, built info, then an error report; each return carries a
        // distinct prefix telling the caller which source answered.
        if (!TextUtils.isEmpty(AppContextHolder$1.gettedDeviceIdCache)) {
            return XorDecoder.decode(new byte[]{}, 182) + AppContextHolder$1.gettedDeviceIdCache;
        }

        String result = DeviceIdentifier.getInstance().getProcessValue();
        if (!TextUtils.isEmpty(result)) {
            AppContextHolder$1.gettedDeviceIdCache = result;
            return XorDecoder.decode(new byte[]{}, 225) + AppContextHolder$1.gettedDeviceIdCache;
        }

        result = DeviceInfo.getInstance().getCachedInfo();
        if (!TextUtils.isEmpty(result)) {
            // Cached info is returned raw, while freshly built info below goes through
            // IoCloser.encodeBytes.
            return StringDecoder.decode(new byte[]{}, 199) + result;
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without an option, an error report built from an IllegalAccessException is returned; if
        // building it throws, the fallback is Base64 of the hint, a separator and the exception
        // text.
        if (option == null) {
            String hint = StringUtils2.decodeString(StringDecoder.decode(new byte[]{}, 76));
            try {
                return StringDecoder.decode(new byte[]{}, 254) + IoCloser.encodeBytes(AntiFraudReporter.getInstance().buildErrorReport(
                        new IllegalAccessException(hint)).getBytes());
            } catch (Exception e) {
                return XorDecoder.decode(new byte[]{}, 74) +
                        Base64.encodeToString((hint + XorDecoder.decode(new byte[]{}, 170) + e).getBytes(), Base64.DEFAULT);
            }
        }

        int flags = option.isTestMode() ? 1 : 0;
        // Built with the test-mode flag only; any exception while encoding falls back to an
        // encoded error report, then to Base64 of that second exception.
        result = DeviceInfo.getInstance().getInfo(flags);
        if (!TextUtils.isEmpty(result)) {
            try {
                return XorDecoder.decode(new byte[]{}, 182) + IoCloser.encodeBytes(result.getBytes());
            } catch (Exception e) {
                try {
                    return StringDecoder.decode(new byte[]{}, 164) + IoCloser.encodeBytes(AntiFraudReporter.getInstance().buildErrorReport(e).getBytes());
                } catch (Exception e1) {
                    byte[] encodeData = e1.toString().getBytes();
                    String encodeB64 = Base64.encodeToString(encodeData, Base64.DEFAULT);
                    return XorDecoder.decode(new byte[]{}, 189) + encodeB64;
                }
            }
        }

        try {
            // Reached only when freshly built info is empty; an IOException while encoding the
            // report falls back to Base64 of its text.
            String errMsg = AntiFraudReporter.getInstance().buildErrorReport(
                    new IllegalStateException());
            return StringDecoder.decode(new byte[]{}, 104) + IoCloser.encodeBytes(errMsg.getBytes());
        } catch (IOException e2) {
            return XorDecoder.decode(new byte[]{}, 204) + Base64.encodeToString(e2.toString().getBytes(), Base64.DEFAULT);
        }
    }

    @Override
    public String getDeviceInfo() {
        AppConfig config = AppContextHolder.getInstance().getConfig();
        // Flags are bit 1 for test mode and bit 2 for enabled, and a missing config counts as
        // enabled; e.g. test mode off with no config gives 0 | 2 = 2.
        boolean enable = config == null || config.isEnabled();
        return DeviceInfo.getInstance().getInfo((VivoAntiFraud.option.isTestMode() ? 1 : 0)
                | (enable ? 2 : 0));
    }

    /** 开启轮询任务, 检测是否有网络 */
    public final void startPolling() {
        // Entry point for the fetch; all later steps run on ThreadManager threads.
        pollTask.execute();
    }

    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

    public static class Task {

        private static String applicationId = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String flavor = "";
        private static int versionCode = -1;
        private static String versionName = "";
        private static boolean debug;
        private static boolean testMode;

        /**
         * payload and appKey are overwritten by DeviceIdManager$Task$1 on each run, from the
         * providers below.
         */
        private String payload;
        private String appKey;
        private AppIdProvider appIdProvider;
        public HttpSender.ResponseCallback<?> request;
        private DeviceInfoProvider deviceInfoProvider;
        public boolean enabled;
        public int priority;
        private String tag;

        public Task() {}

        /**
         * 使用网络通道
         * @param pInfoProvider payload生成器
         * @param aInfoProvider appKey生成器
         * @param request 请求回调
         */
        public Task(DeviceInfoProvider pInfoProvider,
                    AppIdProvider aInfoProvider,
                    boolean enabled,
                    int priority,
                    HttpSender.ResponseCallback<?> request,
                    String tag) {
            payload = null;
            appKey = null;
            appIdProvider = null;
            this.request = null;
            deviceInfoProvider = pInfoProvider;
            appIdProvider = aInfoProvider;
            this.enabled = true;
            this.priority = 1;
            this.request = request;
            this.tag = tag;
        }

        public static DeviceInfoProvider getDeviceInfoProvider(Task task) {
            return task.deviceInfoProvider;
        }

        public static String setPayload(Task task, String payload) {
            task.payload = payload;
            return payload;
        }

        /**
         * Each call creates a new DeviceIdManager$Task$1, so repeated calls send repeated reports;
         * nothing is sent while reporting is disabled.
         */
        private void runReport(boolean enable) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new DeviceIdManager$Task$1(this, enable, priority, false, 0L, false).execute();
            }
        }

        public static String getAppKey(Task task) {
            return task.appKey;
        }

        public static String getPayload(Task task) {
            return task.payload;
        }

        public static AppIdProvider getAppIdProvider(Task task) {
            return task.appIdProvider;
        }

        public static String setAppKey(Task task, String appKey) {
            task.appKey = appKey;
            return appKey;
        }

        public final void execute() {
            runReport(enabled);
        }
    }

    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }
}

/** appKey生成器 */
interface AppIdProvider {
    String getAppId();
}

/** payload生成器 */
interface DeviceInfoProvider {
    String getDeviceInfo();
}
