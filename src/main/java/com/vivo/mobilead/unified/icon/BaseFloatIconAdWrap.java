/*
 * Runs a floating icon ad. loadAd fetches an ad item, materialLoad downloads its icon, and
 * onMaterialSuccess either reports onAdReady to the listener or, during an automatic refresh,
 * swaps the new icon into the open popup. showAd builds a FloatIconPopupWindow wired to the close,
 * click and exposure listeners. The first exposure starts a main-thread timer whose
 * refreshRunnable reloads the ad while the popup has focus and no feedback dialog is open. The
 * static isShowing and lastCloseTime are shared by all instances, so one showing icon blocks
 * others and a recent close delays the next show.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BaseFloatIconAdWrap extends BaseAdWrap {

    private static final String TAG = XorDecoder.decodeString(new byte[]{}, 139);

    /**
     * Fallback refresh delay in seconds. It is used before any ad config supplies an interval, and
     * again whenever a refresh tick finds the popup unfocused.
     */
    public static final int MIN_MONITOR_INTERVAL = 5;

    private UnifiedVivoFloatIconAdListener floaticonListener;

    private ADItemData currentItemData;
    private ADItemData lastItemData;
    private FloatIconPopupWindow popupWindow;
    private String iconUrl;
    /**
     * Set only by refreshRunnable and cleared by onDestory. It sends a load success to refreshIcon
     * and a load failure to another timer tick instead of to the listener.
     */
    private boolean isRefresh = false; // 是否是自动刷新获取的广告。
    /**
     * Once true, load callbacks and timer ticks return early. Nothing in this class sets it back
     * to false, so an instance cannot be reused after a close or destroy.
     */
    private boolean destroy = false;
    /**
     * Static, so it is shared by all instances. It is set on exposure and cleared by onDestory,
     * and while it is true showAd on any instance returns without showing.
     */
    private static volatile boolean isShowing;
    /**
     * Static wall-clock time in milliseconds of the last user close, which showAd compares against
     * the icon show interval. Its initial zero makes the first gap huge, so the first show is
     * never held back by it.
     */
    private static volatile long lastCloseTime;
    /**
     * True while the feedback dialog is visible, kept by showListener and dismissListener, so
     * refresh ticks do not reload under the dialog.
     */
    private boolean showFeedback = false;
    /**
     * Delay in seconds between refresh ticks, replaced by the ad config's icon request interval on
     * each material success.
     */
    private int currentInterval = MIN_MONITOR_INTERVAL;

    /**
     * app 商店消息通知
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
            // Jumping needs an Activity, so notifications are dropped when the wrap was built with
            // another kind of Context.
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(notifyData, adItemData, (Activity) context);
            }
        }
    };

    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // After destroy the runnable returns without rescheduling, which ends the timer chain.
            if (destroy) {
                VADLog.d(XorDecoder.decodeString(new byte[]{}, 7), XorDecoder.decodeString(new byte[]{}, 64));
                return;
            }
            // Reloads only while the popup has focus and no feedback dialog is shown. Otherwise
            // the delay resets to the minimum and the check repeats, for example every 5 seconds
            // until the popup regains focus.
            if (popupWindow != null && popupWindow.hasFocus() && !showFeedback) {
                isRefresh = true;
                loadAd();
            } else {
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            }
        }
    };

    /**
     * 关闭按钮监听
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With feedback options, the dialog is shown and the ad closes only after feedback is
            // submitted. Dismissing the dialog without feedback only clears showFeedback and
            // leaves the icon up.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                new FeedBackDialog.Builder(context)
                    .setSourceAppend(adParams.getSourceAppend())
                    .setAdItemData(currentItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                        @Override
                        public void onFeedback(String content) {
                            closeAd(currentItemData);
                        }
                    })
                    .showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    /**
     * ADWidget内部视图的点击监听
     */
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (currentItemData == null || analysis == null) {
                return;
            }
            // Marks the click as a button click before the shared click path reports it.
            analysis.setBtnClick(true);
            onAdClick(currentItemData, analysis);
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // Set before the guard, so a repeated exposure still keeps other instances from
            // showing.
            isShowing = true;
            if (!currentItemData.getADMarkInfo().isReportShow()) {
                // 以下是商店回调的逻辑
                PartAppStoreNofityHandler.part2Global(lastItemData);
                // The previous item's store callback is handed back to the global handler before
                // this wrap registers, so store notifications reach the item now on screen.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                // The replaced item is reported closed with type 11. reportClose does nothing for
                // the null lastItemData of the first show.
                reportClose(lastItemData, 11);
                // Starting the timer here means refresh ticks begin only once an icon has actually
                // been exposed.
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };

    /**
     * The callbacks in this class that call the listener directly null-check it first.
     */
    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener floaticonListener) {
        super(context, adParams);
        this.floaticonListener = floaticonListener;
    }

    /**
     * 关闭时触发的逻辑
     *
     * @param itemData
     */
    private void closeAd(ADItemData itemData) {
        // Recording the close time before teardown starts the cool-down that showAd enforces on
        // every instance.
        lastCloseTime = System.currentTimeMillis();
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        // Type 10 marks a user close. destroy uses 12, and the exposure of a replacement uses 11.
        reportClose(itemData, 10);
        onDestory();
    }

    private void loop() {
        // Removing first keeps at most one tick pending. postDelayed takes milliseconds, so an
        // interval of 30 waits 30000 ms.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, currentInterval * 1000);
    }

    /**
     * Shared teardown for a user close and for destroy. It clears the static isShowing so another
     * instance may show, cancels the pending tick and returns the item's store callback to the
     * global handler.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        destroy = true;
        popupWindow = null;
        isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData); // 以下是商店回调的逻辑
    }

    private void reportClose(ADItemData itemData, int closeType) {
        // The isReportClose flag makes each item report its close at most once, whichever close
        // type comes first.
        if (itemData != null && itemData.getADMarkInfo() != null && !itemData.getADMarkInfo().isReportClose()) {
            itemData.getADMarkInfo().setReportClose(true);
            ReportUtil.reportAdClosed(itemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, closeType);
        }
    }

    @Override
    public void destroy() {
        // Does nothing once a user close or an earlier destroy has already torn the wrap down.
        if (!destroy) {
            reportClose(currentItemData, 12);
            onDestory();
        }
    }

    @Override
    public void loadAd() {
        loadAd(1, 3);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public boolean materialLoad(long reqBeginTime) {
        // Render type is set to 3 on every item before its icon is checked.
        adItemData.getADMarkInfo().setRenderType(3);
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // An item without an icon URL fails with code 40219, no download starts, and the method
        // returns false.
        if (TextUtils.isEmpty(iconUrl)) {
            AdError materialEmptyError = new AdError(40219, StringDecoder.decodeString(new byte[]{}, 85), reqId, adItemData.getToken(), adItemData.getShowPriority());
            onFailed(materialEmptyError);
            return false;
        }
        this.iconUrl = iconUrl;

        // Marks the item as served from cache when the icon is already downloaded.
        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));
        ViewUtils.fetchADMarkLogo(adItemData, null);
        // The result arrives through onMaterialFailed or onMaterialSuccess, which choose between a
        // listener callback and a refresh.
        ViewUtils.fetchImage(adItemData, this.iconUrl, reqBeginTime, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError adError) {
                onMaterialFailed(adError);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;
    }

    /**
     * 广告点击
     */
    public void onAdClick(ADItemData itemData, Analysis analysis) {
        // 以下是商店回调的逻辑
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        // Analysis is filled with report fields before JumpUtil handles the click, and the click
        // response it returns is carried into the click report.
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);
        int clickResponse = JumpUtil.dealClick(context, itemData, analysis);
        // The reports and the listener callback happen only when a listener is set, while the jump
        // above runs regardless.
        if (floaticonListener != null && itemData != null) {
            analysis.setClickResponse(clickResponse);
            ReportUtil.reportAdClick(itemData, analysis);
            ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
            floaticonListener.onAdClick();
        }
    }

    /**
     * 广告曝光
     */
    public void onAdExposure(ADItemData itemData) {
        // The bounds stay 0 when no popup exists, so the reports then carry an empty rectangle.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (floaticonListener != null && itemData != null) {
            if (popupWindow != null) {
                Rect bounds = popupWindow.getBounds();
                left = bounds.left;
                top = bounds.top;
                right = bounds.right;
                bottom = bounds.bottom;
            }
            // onAdShow fires only for an item whose show is not yet marked reported, while the
            // show reports below are sent on every call.
            if (!itemData.getADMarkInfo().isReportShow()) {
                floaticonListener.onAdShow();
            }
            ReportUtil.reportAdShow(itemData, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 0);
            ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.SHOW, -999, -999, -999, -999, left, top, right, bottom, adParams.getSourceAppend(), null);
            AppStoreBroadcast.send();
        }
    }

    @Override
    public String getReportAdType() {
        return XorDecoder.decodeString(new byte[]{}, 100);
    }

    @Override
    public void callbackBidPriceError() {
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        // After destroy, failures are dropped without a callback or a retry.
        if (destroy) {
            return;
        }
        // A failure on the first load goes to the listener. A failure during a refresh is silent,
        // keeps the current icon and schedules another tick.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        // Icon download failures follow the same routing as onFailed.
        super.onMaterialFailed(error);
        if (destroy) {
            return;
        }
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData itemData) {
        super.onMaterialSuccess(itemData);
        if (destroy) {
            return;
        }
        // The shown item moves to lastItemData, so the next exposure can report it closed and
        // release its store callback.
        lastItemData = currentItemData;
        currentItemData = itemData;
        // Without an ad config the previous interval is kept.
        if (currentItemData.getAdConfig() != null) currentInterval = currentItemData.getAdConfig().getIconRequestInterval();
        if (isRefresh) {
            refreshIcon();
        } else {
            // The ready time and onAdReady belong to the first load only; refreshes skip both.
            currentItemData.setAdReadyTime(System.currentTimeMillis());
            if (floaticonListener != null) {
                floaticonListener.onAdReady();
            }
        }
    }

    /**
     * Swaps the newly loaded icon into the open popup and does nothing once the popup is gone.
     */
    private void refreshIcon() {
        if (popupWindow == null) {
            return;
        }
        boolean isGif = false;
        // isGif picks the path: otherwise a cached bitmap is drawn directly, and when it is set
        // the image is reloaded and drawn from its bytes or file.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 55))) {
            isGif = true;
        }
        if (!isGif) {
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            // Without a cached bitmap the popup keeps its old icon, although currentItemData
            // already points at the new item.
            if (bitmap != null) {
                popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
            }
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] bytes, File file) {
                    super.onSuccess(url, bytes, file);
                    // The loader result is posted to the UI thread because it updates the popup
                    // view.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.refreshFloatIcon(currentItemData, null, bytes, file);
                        }
                    });
                }
            });
        }
    }

    public void showAd(Activity mActivity) {
        // Passes -1 for both coordinates to the positioned overload.
        showAd(mActivity, -1, -1);
    }

    /**
     * 素材加载成功之后展示
     */
    public void showAd(Activity mActivity, int x, int y) {
        // Showing needs a live Activity, a loaded item, a wrap that is not destroyed, and no icon
        // already showing on any instance.
        if (mActivity == null || mActivity.isFinishing() || currentItemData == null || destroy || isShowing) {
            return;
        }

        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        boolean isGifImg = false;
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 10))) {
            isGifImg = true;
        }
        // Only the non-isGifImg path needs a cached bitmap, and a missing one fails with 40219
        // before anything is shown.
        Bitmap iconBitmap = !isGifImg ? MaterialHelper.from().getBitmap(iconUrl) : null;
        if (iconBitmap == null && !isGifImg) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(40219, StringDecoder.decodeString(new byte[]{}, 144)));
            return;
        }

        // Seconds since the last close. A close 10 seconds ago against a show interval of 30 gives
        // 10 < 30, which fails with 402125.
        long interval = (System.currentTimeMillis() - lastCloseTime) / 1000;
        if (interval < FPSetting.getInstance().getIconShowInterval()) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(402125, StringDecoder.decodeString(new byte[]{}, 1)));
            return;
        }
        // A new popup is made for each show, and the close, click and exposure listeners passed to
        // it drive the rest of the lifecycle.
        popupWindow = new FloatIconPopupWindow(mActivity, x, y);
        if (!isGifImg) {
            popupWindow.showFloatIcon(currentItemData, iconBitmap, null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] bytes, File file) {
                    super.onSuccess(url, bytes, file);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // iconBitmap is null on this path, so the popup draws from the loaded
                            // bytes or file.
                            popupWindow.showFloatIcon(currentItemData, iconBitmap, bytes, file, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });
                }

                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError adError) {
                    super.onFail(adError);
                    // A failed image load is reported to the listener as 40219, and no popup
                    // content is shown.
                    ErrorHelper.floaticonError(floaticonListener, new VivoAdError(40219, StringDecoder.decodeString(new byte[]{}, 240)));
                }
            });
        }
    }
}
