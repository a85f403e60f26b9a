package com.vivo.mobilead.unified;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Base of every format's wrap: asks the ad server through {@link RequestTask}, takes the first
 * ad of the answer, loads its material through {@link MaterialRequestTask} and hands on.
 */
public abstract class BaseAdWrap implements RequestCallback, MaterialRequestCallback {
    private static final String TAG = "BaseAdWrap";

    public Context context;
    public AdParams adParams;
    public ADItemData adItemData;
    public String reqId;
    public String token;
    public String puuid;
    public int materialType = 1;
    public int renderType;
    public int renderStyle;
    public long enableTime;
    public long materialLoadStart;
    public long adReadyTime;
    public int biddingPrice;
    public Future<?> styleFuture;
    public boolean isThirdReport;
    public IExtendCallback extendCallback;
    /** the names of the sources that fill, shown by TestToast in test mode, by source, from the strategy */
    public HashMap<Integer, String> testMap = PositionHelper.getToast();

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.reqId = UUID.randomUUID().toString();
    }

    public void loadAd() {
        loadAd(materialType);
    }

    public abstract int getAdType();

    public abstract String getReportAdType();

    public void loadAd(int materialType) {
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, false);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback) {
        loadAd(materialType, renderType, renderStyle, uiThreadCallback, null);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback,
                       Map<String, String> sdkTokens) {
        this.materialType = materialType;
        this.renderType = renderType;
        this.renderStyle = renderStyle;
        RequestTask.build()
                .setAdType(getAdType())
                .setPosId(adParams.getPositionId())
                .setSourceAppend(adParams.getSourceAppend())
                .setMaterialType(materialType)
                .setRenderType(renderType)
                .setRenderStyle(renderStyle)
                .setFloorPrice(adParams.getFloorPrice())
                .setWxAppid(adParams.getWxAppId())
                .setSdkTokens(sdkTokens)
                .setRequestId(reqId)
                .setRequestTimeout(getFetchAdTimeout())
                .setUiThreadCallback(uiThreadCallback)
                .setRequestCallback(this)
                .run();
    }

    public long getFetchAdTimeout() {
        return adParams.getFetchTimeout();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long enableTime) {
        doVivoAdLoad(adItemDataList.get(0), enableTime);
    }

    /** takes the vivo ad (also when it won a bid) and loads its material in the time left */
    public void doVivoAdLoad(ADItemData itemData, long enableTime) {
        this.adItemData = itemData;
        if (itemData.getToken() != null) {
            token = itemData.getToken();
        }
        this.enableTime = enableTime;
        this.materialLoadStart = System.currentTimeMillis();
        materialLoad(enableTime);
    }

    public boolean materialLoad(long enableTime) {
        this.enableTime = enableTime;
        WorkerThread.runOnWorkerThread(MaterialRequestTask.build()
                .setAdItemData(adItemData)
                .setRequestMdTimeout(Math.max(enableTime, 0))
                .setRequestCallback(this));
        return true;
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        VADLog.e(TAG, "ad failed: " + error.getErrorCode() + " " + error.getErrorMsg());
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        onFailed(error);
    }

    /** waits, in what is left of the load time, for the style (dynamic template) download */
    public DynamicInfo waitDynamicInfo(boolean isReward, Future<?> future, long enableTime, long start) {
        if (future == null) {
            return null;
        }
        long left = enableTime - (System.currentTimeMillis() - start);
        try {
            Object info = future.get(Math.max(left, isReward ? 1 : 0), TimeUnit.MILLISECONDS);
            return info instanceof DynamicInfo ? (DynamicInfo) info : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void reportResponseSuccess(List<ADItemData> adItemDataList) {
        if (adItemDataList != null && !adItemDataList.isEmpty() && adItemDataList.get(0).getToken() != null) {
            token = adItemDataList.get(0).getToken();
        }
    }

    /** a bid ad is shown only at a bid price above zero and not above the ad's own price */
    public boolean checkBidPrice(ADItemData itemData, int price) {
        return itemData == null || itemData.getBidMode() != 2 || (price > 0 && price <= itemData.getPrice());
    }

    public void reportBiddingResult(ADItemData itemData, int result, int price, int reason) {
        VADLog.d(TAG, "bidding result " + result + " price " + price + " reason " + reason);
    }

    public void notifyAdSuccess() {
        setAdReadyTime(System.currentTimeMillis());
    }

    public void notifyAdFailed(AdError error) {
        VADLog.d(TAG, "ad failed " + error.getErrorCode());
    }

    /** tells the third-party monitors that the ad loaded, once */
    public void thirdReport() {
        if (!isThirdReport && adItemData != null) {
            isThirdReport = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, adParams.getSourceAppend());
        }
    }

    /** fetches the animation of the ad's action button into the cache, unless it is there */
    public void downloadActiveView() {
        final ActiveButton button = adItemData == null ? null : adItemData.getActiveButton();
        if (button == null || TextUtils.isEmpty(button.getUrl()) || MaterialHelper.from().isActionButtonDownload(button.getUrl())) {
            return;
        }
        WorkerThread.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    new AdHttpExecutor(new ActiveButtonStyleRequest(button.getUrl(), null)).doRequest();
                } catch (DataLoadError e) {
                    VADLog.d(TAG, "action button not fetched: " + e.getErrorMsg());
                }
            }
        });
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError error) {
    }

    public float styleScaleRatio() {
        return 1.0f;
    }

    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    public int getOrientation() {
        return context != null ? context.getResources().getConfiguration().orientation : 1;
    }

    public boolean isBidding() {
        return false;
    }

    public void callbackBidPriceError() {
    }

    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return adItemData == null ? "" : String.valueOf(adItemData.getPrice());
    }

    public void sendWinNotification(int price) {
        biddingPrice = price;
    }

    public void sendLossNotification(int winPrice, int lossReason) {
        biddingPrice = 0;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void destroy() {
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }
}
