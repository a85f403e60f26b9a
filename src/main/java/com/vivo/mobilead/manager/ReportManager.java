/*
 * Builds, sends and retries ad event report requests over HTTP on a small thread pool, keeping
 * unsent records in a local database. Callers queue a record with sendRequest, and a pool thread
 * runs sendReportRequest. That method adds common device and request parameters, fills URL
 * placeholders, encrypts first-party URLs and sends the request. A failed send is retried through
 * retrySendRequest, and a finished or abandoned record is deleted from the database.
 * beginToRetryReporter later reloads stored records and resends them. If there is no usable
 * connection type, it instead registers a network-change receiver.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.text.decoder.AdOpenListener;
import app.device.codec.XorDecoder;

/**
 * Process-wide singleton, reached only through getInstance, because its constructor is private.
 */
public class ReportManager {

    public final static String TAG = AdOpenListener.decodeString(new byte[]{}, 55);

    /**
     * Pool sizing example: with 8 CPUs the core size is max(2, min(7, 4)) = 4 and the maximum is
     * 17. With 2 CPUs the core size is max(2, min(1, 4)) = 2.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * The work queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor does not start
     * threads beyond the core size. Extra tasks wait in the queue instead.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * A zero-length array used only as a monitor, so that one retry pass at a time reads and
     * resends the stored records.
     */
    private static final byte[] RETRY_LOCK = new byte[0];
    private Executor mThreadPoolExecutor;
    /**
     * Names pool threads with a decoded prefix followed by a counter that starts at 1. This field
     * initializer runs before the constructor body, so the factory already exists when the pool is
     * built.
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, AdOpenListener.decodeString(new byte[]{}, 158) + mCount.getAndIncrement());
        }
    };
    /**
     * The holder class is initialized on the first call, so the instance is created lazily. The
     * JVM's class-initialization rules make that creation thread-safe.
     */
    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * Adds one key=value pair to the URL, URL-encoding only the value. One of two decoded
     * separators is used, chosen by whether the URL already contains a decoded marker. Callers
     * must pass a non-null url, because contains is called on it.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url.contains(AdOpenListener.decodeString(new byte[]{}, 42))) {
            return url + AdOpenListener.decodeString(new byte[]{}, 47) + key + AdOpenListener.decodeString(new byte[]{}, 97) + HttpUtils.paramsEncode(value);
        }
        return url + AdOpenListener.decodeString(new byte[]{}, 90) + key + XorDecoder.decodeString(new byte[]{}, 137) + HttpUtils.paramsEncode(value);
    }

    /**
     * Idle threads, core threads included, exit after 30 seconds, so an idle reporter keeps no
     * threads alive.
     */
    private ReportManager() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                mThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        mThreadPoolExecutor = threadPoolExecutor;
    }

    /**
     * Set to true once a retry pass has started sending stored records. After that, both checks in
     * beginToRetryReporter return early.
     */
    private Boolean mRetryReport = false;

    /**
     * Non-null only while the receiver is registered. It guards against registering twice.
     */
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;

    /**
     * Registers a receiver for the decoded action on the helper's application context. Any
     * registration exception is printed and swallowed, and the field stays set.
     */
    private void registerReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(XorDecoder.decodeString(new byte[]{}, 28));
            try {
                // From Android O the overload that takes flags is used, passing RECEIVER_EXPORTED.
                // Older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The field is cleared even if unregistering throws. A later call to
     * registerReporterNetworkChangeListener can then create and register a fresh receiver.
     */
    public void unRegisterReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReporterNetChangerReceiver = null;
        }
    }

    /**
     * Starts one pass that resends stored, unsuccessful records. It is a no-op if a pass has
     * already begun.
     */
    public void beginToRetryReporter() {
        if (mRetryReport) {
            return;
        }
        // A connection type of 0 with a context present means no pass is scheduled. Only the
        // network-change receiver is registered, and it can call this method again later.
        if (VivoAdHelper.from().getContext() != null && PrivacyHelper.from().getVivoConnectType() == 0) {
            VADLog.w(XorDecoder.decodeString(new byte[]{}, 141),
                    AdOpenListener.decodeString(new byte[]{}, 121));
            registerReporterNetworkChangeListener();
            return;
        }
        // The pass runs on the worker thread after a delay of 10 * 1000 in the unit
        // runOnWorkerThread uses. The records themselves are sent on this class's pool.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                synchronized (RETRY_LOCK) {
                    List<ReportData> reportDataList = DBManager.getInstance().getUnSuccReporterRequests();
                    if (reportDataList != null && reportDataList.size() > 0) {
                        VADLog.w(XorDecoder.decodeString(new byte[]{}, 249),
                                XorDecoder.decodeString(new byte[]{}, 82) + reportDataList.size());
                        // Rechecked under the lock. Two passes queued before either set the flag
                        // then cannot both resend the same records.
                        if (mRetryReport) {
                            VADLog.d(AdOpenListener.decodeString(new byte[]{}, 152),
                                    AdOpenListener.decodeString(new byte[]{}, 109));
                            return;
                        }
                        mRetryReport = true;
                        // First queues one summary report that carries the full stored count, even
                        // when more than 100 records are loaded.
                        reportDbExceptionCount(reportDataList.size(), reportDataList);
                        // Caps one pass at 100 sends. For example, with 250 stored records the
                        // summary reports 250 but only the first 100 are queued, and the remaining
                        // 150 are not sent in this pass.
                        final int size = Math.min(reportDataList.size(), 100);
                        for (int i = 0; i < size; i++) {
                            ReportData reportData = reportDataList.get(i);
                            sendRequest(reportData);
                        }
                    } else {
                        VADLog.i(AdOpenListener.decodeString(new byte[]{}, 69),
                                AdOpenListener.decodeString(new byte[]{}, 81));
                    }
                }
            }
        }, 10 * 1000);
    }

    /**
     * Logs each stored record and sends one extra report. It carries a fixed decoded pair, the
     * record count and the joined cfrom values of all records, including duplicates and nulls.
     */
    private void reportDbExceptionCount(int requestCount, List<ReportData> reportDataList) {
        List<String> pkgs = new ArrayList<String>();
        for (ReportData reportData : reportDataList) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 150),
                    AdOpenListener.decodeString(new byte[]{}, 140)+reportData.toString());
            String cfrom = reportData.getCfrom();
            VADLog.e(AdOpenListener.decodeString(new byte[]{}, 47),
                    AdOpenListener.decodeString(new byte[]{}, 149) + cfrom);
            pkgs.add(cfrom);
        }
        StringBuilder packageNames = new StringBuilder();
        // The separator goes before every entry but the first, so the values a, b and c become a,
        // separator, b, separator, c. The i < size test is already implied by the loop bound.
        for (int i = 0; i < pkgs.size(); i++) {
            if (i < pkgs.size() && i > 0) {
                packageNames.append(XorDecoder.decodeString(new byte[]{}, 93));
            }
            packageNames.append(pkgs.get(i));
        }
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put(XorDecoder.decodeString(new byte[]{}, 226),
                AdOpenListener.decodeString(new byte[]{}, 151));
        postParams.put(AdOpenListener.decodeString(new byte[]{}, 211), String.valueOf(requestCount));
        postParams.put(AdOpenListener.decodeString(new byte[]{}, 140), packageNames.toString());
        // The summary is built as a new ReportData and goes through the same sendRequest path. It
        // is therefore subject to the usual parameter, encryption and retry handling.
        ReportData reportData = new ReportData(ReportData.buildUrl(XorDecoder.decodeString(new byte[]{}, 52), postParams),
                XorDecoder.decodeString(new byte[]{}, 212));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Queues the record on the pool. If execute throws, for example when the pool rejects the
     * task, the error is logged and that send is dropped. The record is neither retried nor
     * deleted here.
     */
    public void sendRequest(final ReportData reportData) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(reportData);
                }
            });
        } catch (Exception e) {
            VADLog.e(AdOpenListener.decodeString(new byte[]{}, 160),
                    AdOpenListener.decodeString(new byte[]{}, 249) + e.getMessage());
        }
    }

    /**
     * Updates the stored retry count first, then resends immediately only if the in-memory count
     * was 0, setting it to 1. A record whose count is already above 0 is not resent here.
     */
    private void retrySendRequest(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        DBManager.getInstance().updateRetryTimes(reportData);
        if (reportData.getRetryTimes() == 0) {
            reportData.setRetryTimes(1);
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 221),
                    AdOpenListener.decodeString(new byte[]{}, 163));
            sendRequest(reportData);
        }
    }

    /**
     * Runs on a pool thread. A null record, an empty URL, or a missing connection while a context
     * is available makes it return without sending, retrying or deleting.
     */
    private void sendReportRequest(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        String reportUrl = reportData.getUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return;
        }
        int retryTime = reportData.getRetryTimes();
        // The retry count goes into the URL only from the first retry onward, before the other
        // parameters are added.
        if (retryTime > 0) {
            reportUrl = appendRequestTimes(reportUrl, retryTime);
        }
        // 三方不需要带品牌等信息
        if (reportData.getIsThirdReport() != 1) {
            // For first-party reports, the optional fields are added only when non-empty. The
            // fixed parameters follow inside the try block.
            if (!TextUtils.isEmpty(reportData.getAdCoop())) {
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 29), reportData.getAdCoop());
            }
            if (!TextUtils.isEmpty(reportData.getResultDetails())) {
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 24), reportData.getResultDetails());
            }
            // Parameters are appended in a fixed order. If any step throws, the rest are skipped,
            // but the URL keeps the pairs added so far and is still sent.
            try {
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 42), String.valueOf(reportData.getReqID()));

                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 250), String.valueOf(reportData.getPosID()));

                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 134), SystemUtils.getProductName());

                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 82),
                        String.valueOf(System.currentTimeMillis()));
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 217),
                        String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 135),
                        String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 64),
                        String.valueOf(6110));
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 211),
                        String.valueOf(3));

                // An empty identifier, or one equal to a decoded sentinel, is replaced by the
                // identifier generated and stored by FPSetting.
                String vivoImei = PrivacyHelper.from().getVivoImei();
                if (TextUtils.isEmpty(vivoImei) || AdOpenListener.decodeString(new byte[]{}, 167).equals(vivoImei)) {
                    vivoImei = FPSetting.getInstance().getGenerateIMEI();
                }
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 231), vivoImei);
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 199),
                        Uri.encode(String.valueOf(android.os.Build.MANUFACTURER)));
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 204),
                        Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 61) ,
                        Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 5),
                        reportData.getSourceAppend());
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 133),
                        XorDecoder.decodeString(new byte[]{}, 10));
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 59),
                        String.valueOf(reportData.getCreateTime()));
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 122),
                        String.valueOf(android.os.Process.myPid()));

                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 158),
                        InstallToastHelper.from().getTopActivityStr());
                reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 157),
                        PrivacyHelper.from().getVivoOaid());
                reportUrl = appendQueryParam(reportUrl, AdOpenListener.decodeString(new byte[]{}, 71),
                        PrivacyHelper.from().getVivoVaid());

                // The page source is added only when it is non-empty and differs from a decoded
                // default value.
                if (!TextUtils.isEmpty(reportData.getPageSrc()) &&
                        !AdOpenListener.decodeString(new byte[]{}, 226).equals(reportData.getPageSrc())) {
                    reportUrl = appendQueryParam(reportUrl, XorDecoder.decodeString(new byte[]{}, 229),
                            reportData.getPageSrc());
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Placeholder substitution runs for third-party and first-party reports alike, after the
        // parameters are appended.
        reportUrl = defineReplace(reportUrl, reportData.getCreateTime());
        // When the URL contains a decoded marker, occurrences of a decoded token are replaced with
        // the record's bidding price.
        if(reportUrl.contains(XorDecoder.decodeString(new byte[]{}, 115))){
            reportUrl = reportUrl.replace(XorDecoder.decodeString(new byte[]{}, 101),String.valueOf(reportData.getBiddingPrice()));
        }
        // For level-1 records, a decoded token is replaced with the channel from FPSetting. This
        // happens only for SHOW and CLICK events, only when the URL contains a decoded marker and
        // only when the channel is non-empty. The URL is then passed through HttpUtils.processUrl.
        if (reportData.getLevel() == 1) {
            String arg0 = FPSetting.getInstance().getChannel();
            Constants.AdEventType reportType = reportData.getReportType();
            boolean showOrClick = reportType == Constants.AdEventType.SHOW || reportType == Constants.AdEventType.CLICK;
            if(showOrClick && reportUrl.contains(AdOpenListener.decodeString(new byte[]{}, 42))
                    && !TextUtils.isEmpty(arg0)){
                reportUrl = reportUrl.replace(AdOpenListener.decodeString(new byte[]{}, 47),arg0);
            }

            reportUrl = HttpUtils.processUrl(reportUrl);
        }
        // Third-party reports (isThirdReport == 1) skip both the parameter block and encryption,
        // and are sent with the URL as built.
        if (reportData.getIsThirdReport() != 1) {
            if (BuildConfig.DEBUG) {
                VADLog.w(XorDecoder.decodeString(new byte[]{}, 154),
                        XorDecoder.decodeString(new byte[]{}, 165) + reportUrl);
            }

            // Each send encrypts with a newly generated random key. A Throwable is caught, so
            // errors as well as exceptions land in the failure branch.
            VivoCipher instance = VivoCipher.getInstance();
            boolean encrypted = false;
            try {
                reportUrl = instance.toSecurityUrl(reportUrl, instance.generateAdvRandomKey());
                encrypted = true;
            } catch (Throwable e) {
                // A cipher failure is itself reported, through the Throwable overload of
                // sendCipherFailure, before the record is retried.
                sendCipherFailure(e);
                VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 241),
                        AdOpenListener.decodeString(new byte[]{}, 92) + e.getMessage());
                // The URL is cleared, so no unencrypted first-party URL reaches the request below.
                reportUrl = "";
            }
            // encryption failed: schedule a retry instead of sending
            if (!encrypted) {
                retrySendRequest(reportData);
                return;
            }
        }
        VADLog.d(AdOpenListener.decodeString(new byte[]{}, 17), XorDecoder.decodeString(new byte[]{}, 254)+reportUrl);
        ReporterUrlConnection connection = new ReporterUrlConnection();
        // The request itself runs on the current pool thread. Only its boolean result decides what
        // happens to the record.
        boolean result = connection.doRequestReport(reportUrl);
        VADLog.d(XorDecoder.decodeString(new byte[]{}, 204),
                AdOpenListener.decodeString(new byte[]{}, 111) + result + XorDecoder.decodeString(new byte[]{}, 88)
                        + reportData.getRowID() + XorDecoder.decodeString(new byte[]{}, 11) + reportData.getRetryTimes());
        // A failed send is retried while the in-memory count is below 5. A record already at 5
        // that fails again is deleted, like a successful one.
        if (!result && reportData.getRetryTimes() < 5) {
            retrySendRequest(reportData);
        } else {
            // The record is removed from the database and the stored crash error info is cleared,
            // whether the send succeeded or the retries ran out.
            DBManager.getInstance().deleteReportData(reportData);
            CrashSpManager.getInstance().deleteErrorInfo();
        }
    }
    /**
     * Adds the retry count under a decoded key only if the URL does not already contain that key.
     * A URL that already has it is returned unchanged, and the count in it is not updated.
     */
    private String appendRequestTimes(String url, int retryTimes) {
        if (!url.contains(XorDecoder.decodeString(new byte[]{}, 221))) {
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 179))) {
                url = url + XorDecoder.decodeString(new byte[]{}, 97) + AdOpenListener.decodeString(new byte[]{}, 189) + XorDecoder.decodeString(new byte[]{}, 63) + retryTimes;
            } else {
                url = url + AdOpenListener.decodeString(new byte[]{}, 160) + XorDecoder.decodeString(new byte[]{}, 167) + AdOpenListener.decodeString(new byte[]{}, 6) + retryTimes;
            }
        }
        return url;
    }
    /**
     * Replaces a decoded placeholder with the IP address from PrivacyHelper. The time argument is
     * not read.
     */
    public static String defineReplace(String url, long time) {
        if (url.contains(AdOpenListener.decodeString(new byte[]{}, 112))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 112), PrivacyHelper.from().getVivoIp());
        }
        return url;
    }
    /**
     * Returns the URL with the same common parameters as the first-party block in
     * sendReportRequest, but makes no network call. Unlike that block, it adds no fixed decoded
     * pair, creation time, process id or top activity. It also takes the two privacy identifiers
     * from FPSetting rather than PrivacyHelper.
     */
    public String bigDataCommonParams(ReportData reportData, String url) {

        String mbrandReportUrl = url;
        if (!TextUtils.isEmpty(reportData.getAdCoop())) {
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 213), reportData.getAdCoop());
        }
        if (!TextUtils.isEmpty(reportData.getResultDetails())) {
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 42), reportData.getResultDetails());
        }
        try {
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 56), String.valueOf(reportData.getReqID()));

            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 148), String.valueOf(reportData.getPosID()));

            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 114), SystemUtils.getProductName());

            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 142),
                    String.valueOf(System.currentTimeMillis()));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 185),
                    String.valueOf(PrivacyHelper.from().getVivoConnectType()));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 245),
                    String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 244),
                    String.valueOf(6110));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 204),
                    String.valueOf(3));

            String vivoImei = PrivacyHelper.from().getVivoImei();
            // Uses the same fallback rule as sendReportRequest: an empty or sentinel value is
            // replaced with the generated identifier.
            if (TextUtils.isEmpty(vivoImei) || AdOpenListener.decodeString(new byte[]{}, 112).equals(vivoImei)) {
                vivoImei = FPSetting.getInstance().getGenerateIMEI();
            }
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 175), vivoImei);
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 213),
                    Uri.encode(String.valueOf(android.os.Build.MANUFACTURER)));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 255),
                    Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 110) ,
                    Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 140),
                    reportData.getSourceAppend());
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, AdOpenListener.decodeString(new byte[]{}, 203),
                    FPSetting.getInstance().getOaid());
            mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 38),
                    FPSetting.getInstance().getVaid());

            if (!TextUtils.isEmpty(reportData.getPageSrc()) &&
                    !AdOpenListener.decodeString(new byte[]{}, 133).equals(reportData.getPageSrc())) {
                mbrandReportUrl = appendQueryParam(mbrandReportUrl, XorDecoder.decodeString(new byte[]{}, 240),
                        reportData.getPageSrc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mbrandReportUrl;

    }

    /**
     * Sends one diagnostic request describing a cipher failure from a pool thread. It is sent
     * once, is not stored or retried, and its result is ignored.
     */
    public void sendCipherFailure(Context context, String errorCode, String errorMsg) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Starts from a decoded base URL, and every parameter after it goes through
                    // appendQueryParam.
                    String url = AdOpenListener.decodeString(new byte[]{}, 75);

                    try {
                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 192),
                                XorDecoder.decodeString(new byte[]{}, 159));

                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 84),
                                String.valueOf(errorCode));

                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 225),
                                String.valueOf(errorMsg));

                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 0),
                                SystemUtils.getProductName());

                        // The system version is added only when a context is available. The
                        // remaining parameters do not depend on it.
                        if (context != null) {
                            url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 61),
                                    CommonParamUtils.getInstance(context).getSysVersion());
                        }

                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 159),
                                Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));

                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 152),
                                String.valueOf(6110));
                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 6),
                                String.valueOf(3));

                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 50),
                                String.valueOf(VivoCipher.getInstance().getSdkVersion()));

                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 187),
                                String.valueOf(VivoCipher.getInstance().getSdkVersionName()));

                        // The hash and length of the cipher native library come from
                        // SecBoxCipherHelper and are sent as strings.
                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 21),
                                String.valueOf(SecBoxCipherHelper.getSoHash()));

                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 237),
                                String.valueOf(SecBoxCipherHelper.getSoLength()));

                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 11),
                                XorDecoder.decodeString(new byte[]{}, 156));
                        url = appendQueryParam(url, AdOpenListener.decodeString(new byte[]{}, 118),
                                String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 131),
                                String.valueOf(DeviceInfo.getPkgName()));

                        // Any exception while building or sending is swallowed inside the task. If
                        // execute itself throws, only that is logged, below.
                        ReporterUrlConnection connection = new ReporterUrlConnection();
                        connection.doRequestReport(url);
                    } catch (Exception ignored) {

                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(AdOpenListener.decodeString(new byte[]{}, 198),
                    XorDecoder.decodeString(new byte[]{}, 129) + e.getMessage());
        }
    }

    /**
     * Holds the single instance. Its static initializer runs on the first access from getInstance.
     */
    public static class ReportManagerHolder {
        private static final ReportManager INSTANCE
                = new ReportManager();

        private ReportManagerHolder() {}
    }

    /**
     * Turns a cipher Throwable into an error code and a message for the Context overload. A null
     * argument sends nothing.
     */
    public void sendCipherFailure(final Throwable e) {
        if (e == null) {
            return;
        }
        //errorCode
        String errorCode = "";
        //errorMessage
        String errorMsg = "";

        // The code is filled only for SecBoxCipherException. Other Throwables leave errorCode as
        // an empty string.
        if (e instanceof SecBoxCipherException) {
            // 获取异常码
            errorCode = errorCode +  ((SecBoxCipherException) e).getErrorCode();
        }
        String exceptionMessage = e.getMessage();
        if (!TextUtils.isEmpty(exceptionMessage)) {
            // 获取详细错误信息
            errorMsg = exceptionMessage;
            // Messages longer than 108 characters are cut to their first 108. A 150-character
            // message sends characters 0 to 107, and an empty or null message leaves errorMsg
            // empty.
            final int errorMessageLength = 108;
            if (errorMsg.length() > errorMessageLength) {
                errorMsg = errorMsg.substring(0, errorMessageLength);
            }
        }

        // Delegates with the helper's current context. The context may be null, in which case the
        // system version is omitted.
        getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), errorCode, errorMsg);
    }
}
