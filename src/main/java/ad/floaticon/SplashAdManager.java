/*
 * Loads vivo unified splash ads and shows them in containers supplied by AdManager2, reporting
 * events either through a tracked AdInfo (non-null, id not -1) or, for untracked requests, by
 * position id. loadSplash is the entry point; on its first call it may defer the fetch until three
 * seconds after the SDK init time. fetchSplashAD then builds the request and registers a listener
 * whose callbacks report show, click, failure, skip and time-over, and call openAd or closeAd.
 * Ready views for tracked requests are kept in mAdViewArray by AdInfo id so openSplash can show
 * them later, while untracked requests use the single mAdView field.
 */
package ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.ad.vivo.AdSdkInitializer;
import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.ViewHost;
import app.config.remote.ConfigManager;
import app.metrics.SdkCore;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.toast.ViewRecycler;

/**
 *  开屏广告
 */
public class SplashAdManager {
    private static final String TAG = null;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Only the first loadSplash call checks the init delay. The flag is cleared before that check,
     * so every later call fetches at once even if it comes within the three seconds.
     */
    private boolean isFirstTime = true;

    private View mAdView;
    /**
     * Keyed by AdInfo id. onAdReady adds entries and closeAd removes them; openSplash reads them
     * without removing.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public SplashAdManager() {
    }

    /**
     * For a tracked request, takes the stored view out of the array and releases the AdInfo;
     * otherwise reports a CLOSE event for the position id. Both paths then empty the container and
     * null mAdView, so a later openAd cannot add back a view that has already closed.
     */
    private void closeAd(String mPositionId, AdInfo adInfo) {
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 124),
                StringDecoder.decodeString(new byte[]{}, 187));

        if(adInfo != null && adInfo.getId() != -1 ){
            mAdView = mAdViewArray.get(adInfo.getId());
            mAdViewArray.remove(adInfo.getId());

            adInfo.release();
        }else{
            AdInfo.reportEvent(StringDecoder.decodeString(
                    new byte[]{}, 160),
                            AdInfo.AdEvent.CLOSE,
                            mPositionId);
        }
        AdManager2.getManager().getContainerForType(XorDecoder.decodeString(new byte[]{}, 115)).removeAllViews();
        mAdView = null;
    }

    /**
     *  获取开屏广告
     * @param activity
     * @param mPositionId 广告ID
     */
    private void fetchSplashAD(Activity activity, String mPositionId, AdInfo adInfo,  ViewHost viewHost ) {
        // Untracked requests first fill a container with a view from ConfigManager (-1 is
        // MATCH_PARENT for both sizes). openAd's removeAllViews clears it once the ad is ready,
        // and closeAd clears it on failure.
        if(adInfo == null || adInfo.getId() == -1 ){
            View view = ConfigManager.getInstance().createView(activity,ConfigManager.getInstance().instance());

            ViewGroup mContainer = AdManager2.getManager()
                    .getContainerForType(XorDecoder.decodeString(new byte[]{}, 238));
            mContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
        }

        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 9),
                XorDecoder.decodeString(new byte[]{}, 130) + (adInfo != null ? adInfo.getId() : -1));

        final AdParams.Builder builder = new AdParams.Builder( mPositionId );
        // Fetch timeout is 3000 ms.
        builder.setFetchTimeout( 3000);
        // The value 2 is passed when the activity is not in portrait and 1 when it is.
        if (!ViewRecycler.isPortrait(activity) ) {
            builder.setSplashOrientation( 2);
        } else {
            builder.setSplashOrientation( 1);
        }

        // The listener captures adInfo, mPositionId and viewHost, so every callback routes its
        // reporting by the same tracked or untracked test.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdShow() {
                LogUtils.logDebug(StringDecoder.decodeString(
                        new byte[]{}, 223), XorDecoder.decodeString(
                                new byte[]{}, 190));

                if(adInfo != null && adInfo.getId() != -1 ){
                    adInfo.reportShow();
                }else{
                    AdInfo.reportEvent(StringDecoder.decodeString(
                            new byte[]{}, 130),
                            AdInfo.AdEvent.SHOW,
                            mPositionId);
                }
            }


            @Override
            public void onAdReady(View adView) {
                LogUtils.logDebug(StringDecoder.decodeString(
                        new byte[]{}, 170),
                        XorDecoder.decodeString(
                                new byte[]{}, 26));

                // A tracked view is stored under its id and marked loaded before openAd hands it
                // to the host. An untracked view must be put in mAdView first, because openAd's
                // own-container branch adds mAdView and not its parameter; passing a null host
                // forces that branch.
                if(adInfo != null && adInfo.getId() != -1 ){
                    mAdViewArray.put(adInfo.getId(), adView);
                    adInfo.markLoaded();

                    openAd(adView, adInfo, viewHost);
                }else{
                    mAdView = adView;

                    AdInfo.reportEvent(StringDecoder.decodeString(
                            new byte[]{}, 253),
                            AdInfo.AdEvent.READY,
                            mPositionId);
                    openAd(adView, adInfo, null);
                }

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logDebug(StringDecoder.decodeString(
                        new byte[]{}, 168),
                        XorDecoder.decodeString(
                                new byte[]{}, 247) + vivoAdError.getCode() + XorDecoder.decodeString(
                                new byte[]{}, 162) + vivoAdError.getMsg());

                if(adInfo != null && adInfo.getId() != -1 ){
                    adInfo.reportError(XorDecoder.decodeString(
                            new byte[]{}, 157), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                }else{
                    AdInfo.reportEvent(StringDecoder.decodeString(
                            new byte[]{}, 119),
                            AdInfo.AdEvent.FAILED,
                            mPositionId);
                }

                // Failure also goes through closeAd, which removes any placeholder view and
                // releases a tracked AdInfo.
                closeAd(mPositionId, adInfo );
            }

            @Override
            public void onAdClick() {
                LogUtils.logDebug(StringDecoder.decodeString(
                        new byte[]{}, 212),
                StringDecoder.decodeString(
                        new byte[]{}, 140));

                if(adInfo != null && adInfo.getId() != -1 ){
                    adInfo.reportClick();
                }else{
                    AdInfo.reportEvent(StringDecoder.decodeString(
                            new byte[]{}, 167),
                            AdInfo.AdEvent.CLICK,
                            mPositionId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logDebug(XorDecoder.decodeString(
                        new byte[]{}, 90),
                        XorDecoder.decodeString(new byte[]{}, 190));

                // Skip and time-over are handled the same way: a tracked AdInfo is finished, and
                // an untracked request reports SKIP and then DISMISS. Both end in closeAd.
                if(adInfo != null && adInfo.getId() != -1 ){
                    adInfo.finish();
                }else{
                    AdInfo.reportEvent(StringDecoder.decodeString(
                            new byte[]{}, 107),
                            AdInfo.AdEvent.SKIP,
                            mPositionId);

                    AdInfo.reportEvent(XorDecoder.decodeString(new byte[]{}, 191),
                            AdInfo.AdEvent.DISMISS,
                            mPositionId);
                }

                closeAd(mPositionId, adInfo);
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logDebug(StringDecoder.decodeString(
                        new byte[]{}, 48),
                        StringDecoder.decodeString(
                                new byte[]{}, 97));

                if(adInfo != null && adInfo.getId() != -1 ){
                    adInfo.finish();
                }else{
                    AdInfo.reportEvent(XorDecoder.decodeString(
                            new byte[]{}, 241),
                            AdInfo.AdEvent.SKIP,
                            mPositionId);
                    AdInfo.reportEvent(XorDecoder.decodeString(
                            new byte[]{}, 6),
                            AdInfo.AdEvent.DISMISS,
                            mPositionId);
                }

                closeAd(mPositionId, adInfo);
            }
        }, builder.build());

        vivoSplashAd.loadAd();
    }

    /**
     * Empties the target container first. When both adInfo and viewHost are present, the view goes
     * to the host. Otherwise mAdView is added to a container; if mAdView is null, the call only
     * logs.
     */
    private void openAd( View adView, AdInfo adInfo, ViewHost viewHost){

        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 210),
                XorDecoder.decodeString(new byte[]{}, 147) + (adInfo != null ? adInfo.getId() : -1));

        ViewGroup mContainer = AdManager2.getManager().getContainerForType(XorDecoder.decodeString(
                new byte[]{}, 77));
        mContainer.removeAllViews();

        if(adInfo != null && viewHost != null){
            viewHost.onViewAction(adView, StringDecoder.decodeString(
                    new byte[]{}, 171));
        }else{
            if(mAdView != null) {

                // addView throws IllegalStateException if the view already has a parent. The
                // exception is caught and printed, so the callback continues.
                try {
                    ViewGroup mContainer2 = AdManager2.getManager()
                            .getContainerForType(StringDecoder.decodeString(
                                    new byte[]{}, 236));

                    mContainer2.addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                LogUtils.logDebugText(StringDecoder.decodeString(
                        new byte[]{}, 83),
                        XorDecoder.decodeString(
                                new byte[]{}, 114));
            }
        }

    }

    /**
     * Chooses between an immediate fetch and a delayed one. The choice depends on how long ago
     * AdSdkInitializer recorded its init time.
     */
    public void loadSplash(final String positionId, final AdInfo adInfo, final ViewHost viewHost) {
        if (isFirstTime) {
            LogUtils.logDebug(StringDecoder.decodeString(
                    new byte[]{}, 229), StringDecoder.decodeString(
                            new byte[]{}, 216));
            isFirstTime = false;
            long quitTime = AdSdkInitializer.getInstance().getInitTime();
            long nowTime = System.currentTimeMillis();
            // Example: init at T and this call at T+1200 gives switchTime 1200, so the fetch is
            // posted with a 1800 ms delay. When switchTime is 0 or less, or 3000 or more, the
            // fetch runs at once.
            long switchTime = nowTime - quitTime;
            // wait until three seconds have passed since SDK init
            if (switchTime < 3 * 1000 && switchTime > 0) {
                MainThreadUtil.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LogUtils.logDebug(StringDecoder.decodeString(
                                new byte[]{}, 162),
                                StringDecoder.decodeString(new byte[]{}, 154));

                        // The activity is read when the delayed runnable runs, not when loadSplash
                        // was called.
                        Activity activity = SdkCore.sharedInstance().getActivity();

                        fetchSplashAD(activity, positionId, adInfo, viewHost );
                    }
                }, (3 * 1000 - switchTime));
                return;
            }
        }


        Activity activity = SdkCore.sharedInstance().getActivity();

        fetchSplashAD(activity, positionId, adInfo, viewHost );
    }

    /**
     * Shows a splash view that a tracked load already stored; adInfo must be non-null because its
     * id is read directly. When no view is stored under that id, a failure is reported instead.
     * The entry stays in the array until closeAd removes it.
     */
    public void openSplash(AdInfo adInfo, ViewHost viewHost){

        View view = mAdViewArray.get(adInfo.getId());
        if(view != null) {
            openAd(view, adInfo, viewHost);
        }else{

            adInfo.reportFailure(StringDecoder.decodeString(
                    new byte[]{}, 251),
            StringDecoder.decodeString(
                    new byte[]{}, 162),
            "", "");
        }
    }

    public void clearTimeOutAd(AdInfo adInfo){

    }

    public void onResume() {


    }

    public void onPause() {
    }

}
