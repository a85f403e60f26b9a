/* Stand-in for the interactive (Zk) ad view SDK, which cannot be had here: the called members only; it builds no interactive view, so the reward format reports the view missing. */
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public enum Event {
        CLICK, SHOW
    }

    public interface ActionCallBack {
        void doAdClick(Map content, String templateId, Event event, int type, String rule, int safeZone, Map extra);

        void preLoadInfo(Map videoInfo, Map ext);

        void onVideoStart(Map videoInfo, String source, int type, int templateId, Map ext);

        void onVideoPlayEnd(Map videoInfo, String source, int type, int templateId, int totalPlayMinSecond, Map ext);

        void onVideoPause(Map videoInfo, String source, int type, int templateId, int currentPlayMinSecond, Map ext);

        void onVideoProgress(Map videoInfo, String source, int type, int templateId, int currentPlayMinSecond, Map ext);

        void onLoadSuccess(Map videoInfo, String source, int reportDemand, Map ext);

        void onLoadFailed(Map videoInfo, String source, Map ext);

        void onSceneExpose(Map videoInfo, String source, String type, int safeZone, Map ext);

        void doAction(Map videoInfo, String source, Event event, String type, int safeZone, Map ext);

        void doOtherAction(Map videoInfo, String source, Event event, int safeZone, Map ext);
    }

    /** builds the interactive page from its downloaded file; the stand-in has no engine and builds none */
    public View loadFullView(Activity activity, Context appContext, String filePath, boolean fullScreen,
                             Map info, int type, Map ext, ActionCallBack callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(info, filePath, ext);
        }
        return null;
    }

    public void release(View view) {
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }
}
