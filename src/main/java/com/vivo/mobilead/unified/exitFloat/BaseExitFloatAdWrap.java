/*
 * Turns a fetched list of ad items into an exit pop-up grid and shows it on request. onSuccess
 * keeps a batch only if it has six or nine items, trimming nine to eight in landscape.
 * materialLoad then starts two executor tasks that share a latch, a permit pool and a result list.
 * FetchImageCallable fetches item images, at most three at a time, and WaitFinishedCallable waits
 * for them and counts the successes. That count sets the shared ready flag and fires onAdReady or
 * onAdFailed on the UI thread. showAd reads the flag and cache age before opening the dialog, and
 * dismissing the dialog starts a new load.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.device.codec.core.text.BytesDecoder;
import app.device.codec.StringDecoder;

public class BaseExitFloatAdWrap extends BaseAdWrap {
    /**
     * Number of semaphore permits, so at most three image fetches are in flight at once.
     */
    private static final int MAX_MATERIAL_THREAD = 3;

    /**
     * The same list instance is passed by reference to both worker tasks, where the fetch task
     * adds entries while the wait task reads them on another thread.
     */
    private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();
    private String mBoxTitle;
    private ExitFloatDialog mExitFloatDialog;
    /**
     * Set true only by WaitFinishedCallable when enough images loaded, and cleared on failure and
     * after each showAd, so one successful load allows one display.
     */
    private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
    /**
     * Wall-clock milliseconds of the last accepted response, reset to 0 on failure.
     */
    private long mLastResponseTime;
    /**
     * Cache lifetime in seconds (1800 is 30 minutes), multiplied by 1000 in isValid and replaced
     * by the server config value only when that value is nonzero.
     */
    private long mAdCacheEffectiveTime = 1800;
    private UnifiedVivoExitAdListener mAdListener;
    private List<ADItemData> mAdItemDatas = new ArrayList<>();
    /**
     * Time at which images were judged ready, handed to the dialog's render call.
     */
    private volatile AtomicLong mReadyTime = new AtomicLong(0);

    public BaseExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listerer) {
        super(context, adParams);
        mAdListener = listerer;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decodeString(new byte[]{},195);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public long getFetchAdTimeout() {
        // Fetch timeout of 5000 milliseconds.
        return 5 * 1000;
    }

    public boolean isValid() {
        // Returns true when the ad is not usable: either the ready flag is off or the cache has
        // aged out, e.g. with 1800 seconds a response 1,900,000 ms old gives true; showAd treats
        // true as a reason to fail.
        return !mIsAdEnable.get() || (System.currentTimeMillis() - mLastResponseTime) >= mAdCacheEffectiveTime * 1000;
    }

    @Override
    public void callbackBidPriceError() {//empty
    }

    @Override
    public void loadAd() {
        loadAd(1, 4, 43);
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
        // Clearing the flag and zeroing the response time makes isValid return true, so a later
        // showAd reports failure instead of showing stale items.
        mIsAdEnable.set(false);
        mLastResponseTime = 0;
        ErrorHelper.exitFloatError(mAdListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long appIdConfig) {

        /**
         * 六宫格或九宫格为有效数据
         */
        if (adItemDatas.size() != 6 && adItemDatas.size() != 9) {
            // Routed through onFailed so the flag reset and the listener callback happen in one
            // place.
            onFailed(new AdError(40218, BytesDecoder.decodeString(new byte[]{},7), reqId, null, null));
            return;
        }

        // An orientation value of 2 is Android's landscape constant, and the last item is removed
        // in place from the caller's list, turning nine items into eight for a shorter grid.
        if (DensityUtils.getOrientation(context) == 2) {
            if (adItemDatas.size() == 9) {//横屏9宫格去掉最后一个
                try {
                    adItemDatas.remove(adItemDatas.size() - 1);
                } catch (Exception e) {//empty
                }
            }
        }

        mAdItemDatas = adItemDatas;

        // The size check above guarantees at least six items, so index 0 exists; box title and
        // cache lifetime come only from the first item's config.
        ADItemData adItemData = mAdItemDatas.get(0);
        if (adItemData != null && adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            mBoxTitle = adConfig.getBoxTitle() == null ? mBoxTitle : adConfig.getBoxTitle();
            mAdCacheEffectiveTime = adConfig.getAdCacheEffectiveTime() == 0 ? mAdCacheEffectiveTime : adConfig.getAdCacheEffectiveTime();
        }
        // Recorded before images load, so cache age counts from the response, not from readiness.
        mLastResponseTime = System.currentTimeMillis();
        //上报
        ReportUtil.reportAdRequest(adItemDatas, 1, 0, ParserField.MediaSource.VIVO.intValue(),
                reqId, "", ""
                , getReportAdType(), materialType, renderType, 1);
        thirdReport();
        // Readiness is reported later by the asynchronous image tasks, not by this method.
        materialLoad(adItemDatas, appIdConfig);
    }

    private void materialLoad(List<ADItemData> adItemDatas, final long appIdConfig) {

        if (adItemDatas == null || adItemDatas.isEmpty()) {
            return;
        }

        final Semaphore semaphore;
        semaphore = new Semaphore(MAX_MATERIAL_THREAD);

        // Minimum loaded images per grid size: 6 needs 4, 9 needs 6, and the landscape 8 needs 5;
        // any other size keeps the default of 1.
        int leastSuccessNum = 1;
        if (adItemDatas.size() == 6) {
            leastSuccessNum = 4;
        } else if (adItemDatas.size() == 9) {
            leastSuccessNum = 6;
        } else if (adItemDatas.size() == 8) {
            leastSuccessNum = 5;
        }

        for (ADItemData adItemData : adItemDatas) {
            AppStoreUtil.setAppStoreCallBackId(adItemData);
        }

        // One count per item, decremented exactly once per non-null item, either at once for an
        // empty URL or from the image callback.
        final CountDownLatch latch = new CountDownLatch(adItemDatas.size());
        // Cleared before the tasks start so counts from a previous load do not mix into this one.
        mExitFloatItemInfos.clear();
        // The appIdConfig value serves as the wait timeout in milliseconds for the waiter and as
        // the fetch time value for each image.
        WorkerThread.submitOnExecutor(new WaitFinishedCallable(latch, appIdConfig, mAdListener, leastSuccessNum, mExitFloatItemInfos, mIsAdEnable, mReadyTime));
        WorkerThread.submitOnExecutor(new FetchImageCallable(semaphore, adItemDatas, mExitFloatItemInfos, appIdConfig, latch));
    }

    /**
     * Walks the items in order, taking a permit before each fetch so a fourth fetch waits until
     * one of the first three finishes.
     */
    public static class FetchImageCallable implements Callable {
        private Semaphore mSemaphore;
        private List<ADItemData> mAdItemDatas;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private long mEnableTime;
        private CountDownLatch mCountDownLatch;

        public FetchImageCallable(Semaphore semaphore, List<ADItemData> adItemDatas, List<ExitFloatItemInfo> exitFloatItemInfos,
                                  long enableTime, CountDownLatch countDownLatch) {
            mSemaphore = semaphore;
            mAdItemDatas = adItemDatas;
            mExitFloatItemInfos = exitFloatItemInfos;
            mEnableTime = enableTime;
            mCountDownLatch = countDownLatch;
        }

        @Override
        public Object call() throws Exception {
            for (int i = 0; i < mAdItemDatas.size(); i++) {
                final ADItemData adItemData = mAdItemDatas.get(i);
                if (adItemData != null) {
                    try {
                        // An interrupt is swallowed and the loop goes on without holding a permit.
                        mSemaphore.acquire();
                    } catch (Exception e) {//empty
                    }

                    adItemData.getADMarkInfo().setRenderType(4);
                    ExitFloatItemInfo exitFloatItemInfo = new ExitFloatItemInfo(adItemData);
                    // Position is the index in the item list, so it still matches the grid slot
                    // even if null items were skipped before it.
                    exitFloatItemInfo.setPosition(i);
                    mExitFloatItemInfos.add(exitFloatItemInfo);

                    String url = AdItemDataUtil.getIconUrl(adItemData);
                    // A missing URL counts as a failed image at once and frees the permit and
                    // latch count straight away.
                    if (TextUtils.isEmpty(url)) {//图片url为空
                        exitFloatItemInfo.setMaterialSuccess(false);
                        releaseSemaLatch(mCountDownLatch, mSemaphore);
                    } else {
                        // The listener releases the permit and latch when the fetch finishes, so
                        // the loop does not wait for the image itself.
                        ViewUtils.fetchImage(adItemData, url, mEnableTime, new ExitFloatAdMarkLogoLoadListener(exitFloatItemInfo, mCountDownLatch, mSemaphore));
                    }
                }
            }
            return null;
        }
    }

    /**
     * Marks one grid cell's image as loaded or failed, then frees its permit and latch count.
     */
    public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener {
        private ExitFloatItemInfo mExitFloatItemInfo;
        private CountDownLatch mCountDownLatch;
        private Semaphore mSemaphore;

        public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo exitFloatItemInfo, CountDownLatch countDownLatch, Semaphore semaphore) {
            mExitFloatItemInfo = exitFloatItemInfo;
            mCountDownLatch = countDownLatch;
            mSemaphore = semaphore;
        }

        @Override
        public void onSuccess() {
            mExitFloatItemInfo.setMaterialSuccess(true);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }

        @Override
        public void onFail(AdError error) {
            mExitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }
    }

    /**
     * Each exception is caught on its own, so a failure counting down the latch still lets the
     * permit be released.
     */
    private static void releaseSemaLatch(CountDownLatch countDownLatch, Semaphore semaphore) {
        try {
            countDownLatch.countDown();
        } catch (Exception e) {
            /**
             * 一般不会出现异常情况
             * **/
        }
        try {
            semaphore.release();
        } catch (Exception e) {
            /**
             * 一般不会出现异常情况
             * **/
        }
    }

    /**
     * Waits for all image results or the timeout, then decides readiness from how many images
     * loaded.
     */
    public static class WaitFinishedCallable implements Callable {
        private CountDownLatch mCountDownLatch;
        private long mEnableTime;
        private int mLeastSuccessNum;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private AtomicBoolean mIsAdEnable;
        private AtomicLong mReadyTime;
        /**
         * Held weakly so a pending wait does not keep the caller's listener alive.
         */
        private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;

        public WaitFinishedCallable(CountDownLatch countDownLatch
                , long enableTime
                , UnifiedVivoExitAdListener adListener
                , int leastSuccessNum
                , List<ExitFloatItemInfo> exitFloatItemInfos
                , AtomicBoolean isAdEnable
                , AtomicLong readyTime) {
            mCountDownLatch = countDownLatch;
            mEnableTime = enableTime;
            mAdListenerWeakReference = new WeakReference<>(adListener);
            mLeastSuccessNum = leastSuccessNum;
            mExitFloatItemInfos = exitFloatItemInfos;
            mIsAdEnable = isAdEnable;
            mReadyTime = readyTime;
        }

        @Override
        public Object call() throws Exception {
            try {
                // Returns early once every item has counted down, otherwise after the timeout; the
                // finally block runs in both cases.
                mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
            } catch (Exception e) {//empty
            } finally {
                int total = 0;
                // Counts only images marked successful, so items still loading at the timeout
                // count as failures.
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                    if (exitFloatItemInfo != null && exitFloatItemInfo.isMaterialSuccess()) {
                        total++;
                    }
                }
                final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                // If the listener has been collected, neither the ready flag nor the ready time is
                // changed and no report is sent.
                if (adListener != null) {
                    // Example: a six-item grid with three loaded images is below the threshold of
                    // four, so the flag is cleared and onAdFailed is posted with code 40214.
                    if (total < mLeastSuccessNum) {//超过指定时间，还是未全部成功
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder.decodeString(new byte[]{},45), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(40214,StringDecoder.decodeString(new byte[]{},111)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);

                    } else {
                        mIsAdEnable.set(true);
                        // The ready time is stored before onAdReady is posted, so the dialog can
                        // read it in showAd.
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decodeString(new byte[]{},148), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    }
                }
            }
            return null;
        }

        /**
         * Sends a link report for the failed batch, using an empty package name when no
         * application context is available.
         */
        private void reportLink(List<ExitFloatItemInfo> exitFloatItemInfos) {
            Context context = VivoAdHelper.from().getContext();
            String packageName;
            if (context == null) {
                packageName = "";
            } else {
                packageName = context.getPackageName();
            }
            LinkReportUtil.reportLinkExposureResponses(exitFloatItemInfos,
                    "",
                    packageName,
                    String.valueOf(1),
                    StringDecoder.decodeString(new byte[]{},38),
                    String.valueOf(4),
                    String.valueOf(0),
                    String.valueOf(5),
                    String.valueOf(43));
        }
    }

    /**
     * Shows the exit dialog only for a live activity, a set listener and a ready, unexpired batch,
     * and posts every listener callback to the UI thread.
     */
    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            /**
             * activity失效，展示失败
             */
            return;
        }

        if (mAdListener == null) {
            /**
             * 监听未设置，没必要继续操作
             */
            return;
        }

        if (isValid()) {//失效，请先加载广告
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mAdListener.onAdFailed(new VivoAdError(402137, StringDecoder.decodeString(new byte[]{},13)));
                }
            });
            return;
        }

        // The dialog is created and rendered once and reused afterwards, so later calls show the
        // items, listener and ready time from the first render.
        if (mExitFloatDialog == null) {
            mExitFloatDialog = new ExitFloatDialog(activity);
            mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());
            // Each dismissal reports the close, starts a fresh load through the manager and then
            // posts onAdClose.
            mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportUtil.reportAdClosed(mAdItemDatas, BytesDecoder.decodeString(new byte[]{},149), 17, renderType, renderStyle);
                    //主动重新加载
                    UnifiedVivoExitFloadAdManager.from().loadAd();
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mAdListener.onAdClose();
                        }
                    });
                }
            });
        }

        mExitFloatDialog.show();
        // Clearing the flag after showing means a second showAd fails until a new load marks the
        // batch ready again.
        mIsAdEnable.set(false);
    }

    @Override
    public void thirdReport() {
        // The inherited isThirdReport flag limits this to one loaded event per item for the
        // lifetime of this wrapper, even across reloads.
        if (!isThirdReport) {
            isThirdReport = true;
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData adItemData : mAdItemDatas) {
                    ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
                }
            }
        }
    }


}
