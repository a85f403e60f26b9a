/*
 * Loads native ads through the SDK and binds their overlays to a clickable SDK container. loadAD
 * is the entry point: it may delay the very first request, and then loadNativeAD starts a request
 * whose AdLoadListener fills mNativeBeans by ad id. When an overlay reports a click, registerView
 * wraps the overlay's view in the SDK container, registers it, and keeps any video view in
 * tVideoView. That one video view is shared by closeMsg, onPause, onResume and onDestroy. The
 * lifecycle callback runs onResume only for the activity recorded at registration.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.wdxxqs.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import app.ads.overlay.VideoOverlayView;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.toast.ViewRecycler;
import app.metrics.SdkCore;
import app.ad.vivo.AdSdkInitializer;

/**
 * VIVO原生广告
 */
public class NativeAdManager {

    private static final String TAG = null;


    /**
     * 原生广告容器
     */
    SparseArray<VideoOverlayView> mNativeBeans = new SparseArray<VideoOverlayView>();

    /**
     * 原生广告的布局
     */
    SparseArray<View> mNativeViews = new SparseArray<View>();
    /**
     * Holds the AdInfo of each registered video ad, keyed by ad id; clearTimeOutAd removes entries
     * one id at a time.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<AdInfo>();//配置对应的列表

    /**
     * Only one video view is tracked; registering a later video ad replaces this reference.
     */
    private NativeVideoView tVideoView;

    /**
     * Cleared on the first loadAD call, so only that call can be delayed.
     */
    private boolean isFirstTime = true;
    /**
     * Set in registerView from the app's current activity; the lifecycle callback compares against
     * it by reference.
     */
    private Activity currentActivity;
    public boolean isQQVideo;

    public NativeAdManager() {
        // Each manager instance adds its own callback to the application.
        SdkCore.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity seen at the last registerView resumes playback. Resumes of
                // other activities are ignored, and nothing happens before the first registration.
                if(currentActivity!=null&&currentActivity==activity){
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private int plaqueWidth = -1;

    /**
     * 将原生控件 设置在 容器里面
     *
     * @param richContainer     展示广告的控件
     * @param clickableViews    点击控件的群
     * @param registeringAd     广告
     * @param adViewLayoutParams 布局配置文件
     * @param overlay           广告数据
     */
    final void registerView(ViewGroup richContainer, List<View> clickableViews, final AdInfo registeringAd, ViewGroup.LayoutParams adViewLayoutParams, VideoOverlayView overlay) {
        // The SDK response was stored as the overlay's extra on load. Without it nothing can be
        // bound, so a failure is reported.
        final NativeResponse ad = (NativeResponse) overlay.getExtra();
        if (ad == null) {
            registeringAd.reportFailure(app.device.codec.StringDecoder.decodeString(new byte[]{}, 86), app.device.codec.XorDecoder.decodeString(new byte[]{}, 205), "", "");
            return;
        }
        currentActivity = AdManager2.getManager().getCurrentActivity();
        final VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SdkCore.sharedInstance().getApplication());
        // There are two layouts. If the overlay view already has a parent, the SDK container takes
        // its place in that parent; otherwise the container is placed inside the overlay view.
        final ViewGroup parent = (ViewGroup) richContainer.getParent();
        ViewGroup.LayoutParams lp = null;
        if (parent != null) {
            // Supplied params take priority; otherwise the view's existing params are reused, so
            // the container fills the same slot.
            if (adViewLayoutParams == null) {
                lp = richContainer.getLayoutParams();
            } else
            {
                lp = adViewLayoutParams;
            }
            // The view has to leave its parent before the container can take it, since a view can
            // have only one parent.
            parent.removeView(richContainer);
            parent.addView(adContainer, lp);
            adContainer.addView(richContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children are gathered into lists first. Removing them while indexing the live child
            // list would shift the indices and skip every other child.
            List<View> chilrenViewList = new ArrayList<View>();
            List<ViewGroup.LayoutParams> chilrenlpList = new ArrayList<ViewGroup.LayoutParams>();
            for (int index = 0; index < richContainer.getChildCount(); ++index) {
                chilrenViewList.add(richContainer.getChildAt(index));
                chilrenlpList.add(richContainer.getChildAt(index).getLayoutParams());
            }
            for (int index = 0; index < chilrenViewList.size(); ++index) {

                // A child that fails to move is logged and skipped, so the remaining children are
                // still moved.
                try {
                    View child = chilrenViewList.get(index);
                    richContainer.removeView(child);
                    adContainer.addView(child, chilrenlpList.get(index));
                } catch (Exception e) {
                    LogUtils.logDebugMessage(app.device.codec.StringDecoder.decodeString(new byte[]{}, 36), app.device.codec.StringDecoder.decodeString(new byte[]{}, 121) + e.getMessage());
                }
            }

            // The container fills the width, wraps its height and is centred inside the now
            // emptied overlay view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            richContainer.addView(adContainer, params);
        }

        // Video overlays register their video view with the SDK. All other overlays, and video
        // overlays without a view, use the two-argument form.
        if (overlay.getMediaType() == app.device.codec.XorDecoder.decodeString(new byte[]{}, 238)) {
            NativeVideoView v = (NativeVideoView) overlay.getView();
            if (v != null) {
                tVideoView=v;
                final NativeVideoView videoView=v;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first so the check runs on the first
                                // layout pass only.
                                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                View child = adContainer.findViewById(R.id.ngc);
                                View target = child;

                                // isQQVideo is set only when the container has a child and a view
                                // with that id exists. It records whether the first child's class
                                // name contains a given marker, and onResume reads it.
                                if (adContainer.getChildCount() > 0) {

                                    if ((target) != null) {
                                        ViewGroup vParent = (ViewGroup) adContainer.getChildAt(0);
                                        String vClassName = vParent.getClass().getName();
                                        if (vClassName.contains(app.device.codec.XorDecoder.decodeString(new byte[]{}, 183))) {
                                            isQQVideo = true;
                                        } else {
                                            isQQVideo = false;
                                        }
                                    }
                                }
                            }
                        }
                );

                msgParams.put(registeringAd.getId(), registeringAd);

                ad.registerView(adContainer, adContainer, videoView);
            } else {
                ad.registerView(adContainer, adContainer);
            }
        } else {
            ad.registerView(adContainer, adContainer);
        }
    }

    /**
     * 清空 由于超時錯誤引起的 廣告數據
     */
    public void clearTimeOutAd(AdInfo bundle) {
        // Drops every cached entry for this ad id; the view is handed to the recycler before its
        // map entry is removed.
        int id = bundle.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        ViewRecycler.recycle(mNativeViews.get(id));
        mNativeViews.remove(bundle.getId());
    }

    /**
     * 關閉 廣告，釋放視頻控件
     */
    public void closeMsg(AdInfo bundle) {
        // Pauses, releases and clears the shared video view, so later onPause and onResume calls
        // skip it.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 98), app.device.codec.StringDecoder.decodeString(new byte[]{}, 123));
        }
        isQQVideo=false;

    }

    /**
     * 讀取廣告數據，入口函數
     */
    public void loadAD(final AdInfo bundle) {
        LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 180), app.device.codec.XorDecoder.decodeString(new byte[]{}, 71) + bundle.getId() + app.device.codec.XorDecoder.decodeString(new byte[]{}, 234) + bundle.getType());

        if (isFirstTime) {
            LogUtils.logDebug(app.device.codec.StringDecoder.decodeString(new byte[]{}, 44), app.device.codec.StringDecoder.decodeString(new byte[]{}, 118));
            isFirstTime = false;
            long duration = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            // the first load waits until 3 seconds after the SDK init
            if (duration < 3000 && duration > 0) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logDebug(app.device.codec.XorDecoder.decodeString(new byte[]{}, 42), app.device.codec.XorDecoder.decodeString(new byte[]{}, 5));
                        loadNativeAD(bundle);
                    }
                };
                // Waits out the rest of the three seconds. For example, 1200 ms elapsed posts the
                // load 1800 ms later. An elapsed time of zero or less, or of 3000 ms or more,
                // loads at once.
                MainThreadUtil.postDelayed3(task, 3000L - duration);
                return;
            }
        }

        loadNativeAD(bundle);


    }


    /**
     * 开始加载原生广告
     */
    public void loadNativeAD(final AdInfo bundle) {

        // A per-slot config value can switch loading off. When it matches, the request is skipped
        // with no callback and no error report.
        String loadAds = bundle.getConfig(app.device.codec.XorDecoder.decodeString(new byte[]{}, 164));
        if (TextUtils.equals(loadAds, app.device.codec.StringDecoder.decodeString(new byte[]{}, 94))) {
            return;
        }

        LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 62), app.device.codec.XorDecoder.decodeString(new byte[]{}, 60) + bundle.getId() + app.device.codec.XorDecoder.decodeString(new byte[]{}, 143) + bundle.getType());
        NativeAdParams nativeAdParams = new NativeAdParams.Builder(bundle.getCodeId())

                .build();
        // Results arrive through this listener, which is tied to this manager and this bundle,
        // rather than as a return value.
        VivoNativeAd nativeAd = new VivoNativeAd(SdkCore.sharedInstance().getActivity(), nativeAdParams, new AdLoadListener(this, bundle));
        nativeAd.loadAd();
    }


    public void onDestroy() {
        // Releases the shared video view; isQQVideo is reset only when a view exists.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo=false;
        }

    }

    public void onPause() {
        // Pauses playback. The lifecycle callback above does not call this, so callers must invoke
        // it themselves.
        if (tVideoView != null) {
            LogUtils.logDebugText(app.device.codec.XorDecoder.decodeString(new byte[]{}, 255), app.device.codec.StringDecoder.decodeString(new byte[]{}, 80));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            LogUtils.logDebugText(app.device.codec.StringDecoder.decodeString(new byte[]{}, 156), app.device.codec.StringDecoder.decodeString(new byte[]{}, 52) + isQQVideo);
         try {
                // Unless the marker flag is set, playback is paused before it starts again. Errors
                // thrown by the player are printed and otherwise ignored.
                if(!isQQVideo){
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch(Throwable th) {
                th.printStackTrace();

            }
        }


    }
}
