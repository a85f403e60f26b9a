/*
 * Loads and shows a rewarded video ad from the ad item data held by the base wrapper, and passes
 * the outcome to the app's reward listener and media listener. materialLoad prepares the material,
 * may fetch style data on a worker thread, and posts the ready notification to the UI thread. Ads
 * whose interact info carries a zk URL instead wait for zkDownLoadSuccess or zkDownLoadFailed.
 * showAd registers the listeners and dynamic info under the request id, marks playback as active
 * in the shared RequestLimit, and starts RewardVideoActivity, while failures reach the listener on
 * the UI thread through notifyFailed.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BaseRewardVideoAdWrap extends BaseAdWrap {

    private final static String TAG = null;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    /**
     * Result of waitDynamicInfo in materialLoad; it is not assigned there for old-format reward
     * videos or zk ads, and it is handed to the callback manager in showAd.
     */
    private DynamicInfo mDynamicInfo;
    public MediaListener mediaListener;
    /**
     * Set only by zkDownLoadSuccess, just before the ready notification.
     */
    public boolean mZkDownLoadSuccess;

    public BaseRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        materialType = 2;
    }

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(this.context);
    }

    @Override
    public int getAdType() {
        return 9;
    }

    /**
     * Returns true on every path; the ready signal comes later through notifySuccess, and for zk
     * ads only after the zk download callback.
     */
    @Override
    public boolean materialLoad(long enableTime) {
        this.enableTime = enableTime;
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);

        // zk ads skip style loading, dynamic info and the ready notification here; their readiness
        // comes from zkDownLoadSuccess instead.
        boolean isZkAd = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
        if(isZkAd){
            return true;
        }

        boolean oldRewardVideo = AdItemDataUtil.isOldOfRewardVideo(adItemData);

        // The style request is submitted only for new-format ads that have style data, on Android
        // API 23 or higher (above LOLLIPOP_MR1, which is API 22).
        if (!oldRewardVideo && this.adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build().setAdItemData(adItemData).setOrientation(DensityUtils.getOrientation(this.context)));
        }

        if (!oldRewardVideo) {
            // waitDynamicInfo receives styleFuture, the enable time and the load start time; if
            // the branch above was skipped, this call did not assign styleFuture.
            this.mDynamicInfo = waitDynamicInfo(true, this.styleFuture, enableTime, this.materialLoadStart);
        }

        // Reporting and the ready callbacks are posted to the UI thread, so the listeners are
        // invoked there.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseRewardVideoAdWrap.this.thirdReport();
                BaseRewardVideoAdWrap.this.notifySuccess();
            }
        });
        return true;
    }

    public void notifySuccess() {
        // The ready time is recorded before the listeners run, so it is already set when onAdReady
        // fires.
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyFailed(@NonNull AdError adError) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void callbackBidPriceError() {
        if (rewardVideoAdListener != null) {
            // Reports a bid price problem with error 402136, the same code showAd uses when it
            // rejects the bidding price.
            rewardVideoAdListener.onAdFailed(new VivoAdError(402136, XorDecoder.decodeString(new byte[]{}, 26)));
        }
    }

    @Override
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
        mZkDownLoadSuccess = true;
        notifySuccess();
    }

    @Override
    public void zkDownLoadFailed(DataLoadError error) {
        // The zk load error is wrapped with null for its remaining fields, then turned into a
        // VivoAdError by notifyFailed.
        notifyFailed(new AdError(error.getErrorCode(), error.getErrorMsg(), null, null));
    }

    @Override
    public float styleScaleRatio() {
        return 1.0f;
    }


    @Override
    public void onFailed(@NonNull final AdError adError) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Base failure handling runs first, then the listener is told, both on the UI
                // thread.
                BaseRewardVideoAdWrap.super.onFailed(adError);
                notifyFailed(adError);
            }
        });
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }


    public void showAd(Activity activity) {
        if (adItemData != null) {
            // The playing flag lives in the RequestLimit instance that other wrappers also use;
            // while it is set, showAd returns without any callback.
            if (RequestLimit.from().isPlaying()) {
                return;
            }
            // in bidding mode the bid price must be positive and not above the ad's price
            if (adItemData.getBidMode() == 2 && (biddingPrice <= 0 || biddingPrice > adItemData.getPrice())) {
                ErrorHelper.rewardVideoError(rewardVideoAdListener, new VivoAdError(402136, XorDecoder.decodeString(new byte[]{}, 45)));
                return;
            }

            // Set before the activity starts, so a repeated showAd call returns at the check above
            // until the flag is cleared.
            RequestLimit.from().setPlaying(true);
            String rId = reqId;

            // Listeners and dynamic info are stored under the request id, and the same id goes
            // into the intent, which ties this show to its callbacks.
            RewardVideoCallbackManager.from().putRewardVideoCallBack(rId, rewardVideoAdListener);
            RewardVideoCallbackManager.from().putMediaListener(rId, mediaListener);
            RewardVideoCallbackManager.from().putDynamicInfo(rId, mDynamicInfo);
            // A static reference to this wrapper that each show overwrites.
            RewardVideoActivity.showing = this;
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            intent.putExtra(XorDecoder.decodeString(new byte[]{}, 97), adItemData);
            intent.putExtra(XorDecoder.decodeString(new byte[]{}, 213), adParams.getSourceAppend());
            intent.putExtra(XorDecoder.decodeString(new byte[]{}, 17), getReportAdType());
            intent.putExtra(XorDecoder.decodeString(new byte[]{}, 83), adParams.getBackUrlInfo());
            intent.putExtra(StringDecoder.decodeString(new byte[]{}, 164), Utils.getProcessName(activity));
            intent.putExtra(XorDecoder.decodeString(new byte[]{}, 149), rId);
            activity.startActivity(intent);

        }
    }


    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public String getReportAdType() {
        return XorDecoder.decodeString(new byte[]{}, 191);
    }

    @Override
    public int getOrientation() {

        // For material types 44 and 45 the orientation comes from interact info: screen
        // orientation 2 gives 0, and anything else, including missing interact info, gives 1.
        // Other types use the base class.
        if (adItemData != null && (adItemData.getMaterialType() == 44 || adItemData.getMaterialType() == 45)) {
            if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getScreenOrientation() == 2) {
                return 0;
            }
            return 1;
        } else {
            return super.getOrientation();
        }

    }
}
