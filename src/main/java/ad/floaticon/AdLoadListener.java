/*
 * Receives native ad SDK callbacks for one ad slot and turns the first returned response into a
 * VideoOverlayView. On load it fills the overlay's texts, thumbnail and description, and wires
 * close and click listeners back to the manager. It then picks an image, video or default layout
 * by material mode. A successful path ends with the overlay attached to the AdInfo and cached in
 * the manager's map under the ad id. Show, click and failure callbacks are forwarded to the
 * AdInfo. Each instance is bound to one manager and one AdInfo, and loadNativeAD creates a new one
 * per request.
 */
package ad.floaticon;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import app.ads.overlay.VideoOverlayView;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.LogUtils;
import app.metrics.SdkCore;

public class AdLoadListener implements NativeAdListener {

    /**
     * Shared manager; the close and click listeners reach its maps, closeMsg and registerView
     * through this field.
     */
    public final NativeAdManager adManager;
    public final AdInfo adInfo;

    public AdLoadListener(NativeAdManager adManager, AdInfo bundle) {
        this.adManager = adManager;
        this.adInfo = bundle;
    }

    /**
     * 原生廣告成功
     */
    @Override
    public void onADLoaded(List<NativeResponse> adList) {

        // The ad is marked loaded before the list is checked, so an empty result still counts as a
        // finished load before the error is reported.
        adInfo.markLoaded();
        if (adList != null && adList.size() > 0) {
            // Only the first response is used; any further responses in the list are ignored.
            final NativeResponse nativeResponse = adList.get(0);

            // The overlay is built from the application context and the AdInfo; every branch below
            // fills this one view.
            VideoOverlayView view = new VideoOverlayView(AdManager2.getManager().getApplication(), adInfo);

            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                // The ad mark image loads asynchronously, so the thumbnail may be set after this
                // method has returned. On failure only a log entry is written, and the overlay
                // keeps no thumbnail.
                BitmapLoader.getSharedInstance().load(AdManager2.getManager().getApplication(), nativeResponse.getAdMarkUrl(), new BitmapLoader.Listener() {
                    @Override
                    public void onError(String url, String reason) {
                        Log.e(app.device.codec.XorDecoder.decodeString(new byte[]{}, 189), app.device.codec.StringDecoder.decodeString(new byte[]{}, 78));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        view.setThumbnail(bitmap);
                    }
                });
            }
            final String iconUrl = nativeResponse.getIconUrl();
            // The icon URL is stored as the secondary text, and only when it is present.
            if (iconUrl != null) {
                view.setSecondaryText(iconUrl);
            }

            // The raw response is kept as the overlay's extra so that registerView can cast it
            // back and bind the SDK to the container.
            view.setExtra(nativeResponse);
            view.setPrimaryText(nativeResponse.getTitle());
            view.setLabel(nativeResponse.getDesc());
            // The description text depends on app status: 0 and 1 each get their own string, and
            // any other value falls to the default string.
            int status = nativeResponse.getAPPStatus();
            switch (status) {
                case 0:
                    view.setDescription(app.device.codec.StringDecoder.decodeString(new byte[]{}, 131));
                    break;
                case 1:
                    view.setDescription(app.device.codec.XorDecoder.decodeString(new byte[]{}, 155));
                    break;
                default:
                    view.setDescription(app.device.codec.StringDecoder.decodeString(new byte[]{}, 227));
                    break;
            }


            // The close listener is installed before the material check, so it is in place even
            // when a branch below returns early.
            adInfo.setCloseListener(new AdCloseListener(this));

            //點擊開啟action
            view.setClickListener(new AdRegisterListener(this,view)
            );

            // Mode 1 requires image URLs and mode 4 builds a video view; every other mode takes
            // the default path. Only a branch that reaches its break gets to the cache put at the
            // end.
            switch (nativeResponse.getMaterialMode()) {

                case 1:
                    // A missing or empty image list makes mode 1 unusable: the slot is reported
                    // empty and nothing is cached.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                        adInfo.reportEmpty(app.device.codec.StringDecoder.decodeString(new byte[]{}, 192), app.device.codec.XorDecoder.decodeString(new byte[]{}, 129));
                        return;
                    }

                    // The CTA text depends on the image count. For example, three URLs take the
                    // multi-image text and exactly one URL takes the single-image text.
                    if (nativeResponse.getImgUrl().size() > 1) {
                        view.setCtaText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 9));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        view.setCtaText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 244));
                    }
                    view.addKeywords(nativeResponse.getImgUrl());
                    LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 106), app.device.codec.XorDecoder.decodeString(new byte[]{}, 139) + adInfo.getId());
                    adInfo.setOverlay(view);
                    break;
                case 4:// video 视频
                    // Video ads may also carry an image list; it is added only when its first
                    // entry is non-null.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        view.addKeywords(nativeResponse.getImgUrl());
                    }
                    view.setCtaText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 56));
                    // The video view becomes the overlay's content view, and registerView later
                    // finds it through getView.
                    final NativeVideoView videoView = new NativeVideoView(SdkCore.sharedInstance().getApplication());
                    view.setView(videoView);
                    // Each player event is logged and relayed to view.getOverlay(). An event is
                    // skipped when that returns null at the moment it fires.
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            LogUtils.logDebugMessage(app.device.codec.XorDecoder.decodeString(new byte[]{}, 115), app.device.codec.XorDecoder.decodeString(new byte[]{}, 138));
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 202), app.device.codec.StringDecoder.decodeString(new byte[]{}, 164));
                            if (view.getOverlay() != null){
                                // The start event is relayed as a load event followed by a
                                // play-start event, in that order.
                                view.getOverlay().onVideoLoad();
                                view.getOverlay().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 228), app.device.codec.StringDecoder.decodeString(new byte[]{}, 61));
                            if (view.getOverlay() != null)
                                view.getOverlay().onVideoAdPaused();
                        }

                        @Override
                        public void onVideoPlay() {
                            LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 135), app.device.codec.StringDecoder.decodeString(new byte[]{}, 158));
                            if (view.getOverlay() != null)
                                view.getOverlay().onVideoAdContinuePlay();
                        }

                        @Override
                        public void onVideoError(VivoAdError videoAdError) {
                            LogUtils.logDebugMessage(app.device.codec.XorDecoder.decodeString(new byte[]{}, 61), app.device.codec.XorDecoder.decodeString(new byte[]{}, 185) + videoAdError.getCode() + app.device.codec.XorDecoder.decodeString(new byte[]{}, 46) + videoAdError.getMsg());
                            if (view.getOverlay() != null)
                                view.getOverlay().onVideoError(videoAdError.getCode(), videoAdError.getMsg());
                        }

                        @Override
                        public void onVideoCompletion() {
                            LogUtils.logDebugMessage(app.device.codec.StringDecoder.decodeString(new byte[]{}, 102), app.device.codec.StringDecoder.decodeString(new byte[]{}, 86));
                            if (view.getOverlay() != null)
                                view.getOverlay().onVideoAdComplete();
                        }
                    });
                    LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 76), app.device.codec.StringDecoder.decodeString(new byte[]{}, 137) + adInfo.getId());
                    adInfo.setOverlay(view);
                    break;
                default:
                    // For one slot type the CTA text is preset here; when images exist, the
                    // image-count texts below overwrite it.
                    if (TextUtils.equals(adInfo.getType(), app.device.codec.XorDecoder.decodeString(new byte[]{}, 106))) {
                        view.setCtaText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 173));
                    }
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            view.setCtaText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 155));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            view.setCtaText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 107));
                        }
                        view.addKeywords(nativeResponse.getImgUrl());
                    } else {
                        // Without images, one slot type may still go on with a text-only overlay.
                        // Every other type reports an error and returns without caching.
                        if (!TextUtils.equals(adInfo.getType(), app.device.codec.XorDecoder.decodeString(new byte[]{}, 18))) {
                            LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 130), app.device.codec.StringDecoder.decodeString(new byte[]{}, 188));
                            adInfo.reportError(app.device.codec.StringDecoder.decodeString(new byte[]{}, 238), app.device.codec.XorDecoder.decodeString(new byte[]{}, 33), "", "");
                            return;
                        }
                    }
                    LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 66), app.device.codec.XorDecoder.decodeString(new byte[]{}, 212) + adInfo.getId());
                    adInfo.setOverlay(view);
                    break;


            }

            // The overlay is cached by ad id so that the close listener and clearTimeOutAd can
            // remove it later.
            adManager.mNativeBeans.put(adInfo.getId(), view);
        } else {
            // A null or empty list is reported as an error, and no overlay is built.
            LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 131), app.device.codec.StringDecoder.decodeString(new byte[]{}, 169));
            adInfo.reportError(app.device.codec.XorDecoder.decodeString(new byte[]{}, 64), app.device.codec.XorDecoder.decodeString(new byte[]{}, 46), "", "");
        }
    }

    /**
     * 广告展示回调
     *
     * @param nativeResponse 广告数据
     */
    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogUtils.logDebug(app.device.codec.StringDecoder.decodeString(new byte[]{}, 203), app.device.codec.XorDecoder.decodeString(new byte[]{}, 193));
        // The show event is forwarded so the AdInfo's own show handling runs for this slot.
        adInfo.onShown();
    }

    /**
     * 广告点击回调
     *
     * @param nativeResponse 广告数据
     */
    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtils.logDebug(app.device.codec.XorDecoder.decodeString(new byte[]{}, 247), app.device.codec.XorDecoder.decodeString(new byte[]{}, 150));
        // The click event is forwarded to the AdInfo so its click handling runs for this slot.
        adInfo.onClicked();
    }

    /**
     * 广告请求失败
     *
     * @param error 失败原因
     */
    @Override
    public void onNoAD(AdError error) {
        LogUtils.logDebug(app.device.codec.StringDecoder.decodeString(new byte[]{}, 63), app.device.codec.StringDecoder.decodeString(new byte[]{}, 57) + error.getErrorCode() + app.device.codec.XorDecoder.decodeString(new byte[]{}, 123) + error.getErrorMsg());
        // The SDK error code is turned into a string and passed together with its message; the
        // second argument is left empty here.
        adInfo.reportError(app.device.codec.StringDecoder.decodeString(new byte[]{}, 232), "", error.getErrorCode() + "", error.getErrorMsg());
    }
}
