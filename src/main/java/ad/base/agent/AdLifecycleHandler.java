package ad.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.account.NativeAdHelper;
import app.ads.GameAdProvider;
import app.ads.GameAds;
import celb.work.SKUPlayerAcitvity;

/** Joins the ad layer (AdManager2 and its plug-ins) to the app's lifecycle through NativeAdHelper's slot. */
public class AdLifecycleHandler implements NativeAdHelper.LifecycleHandler {
    @Override
    public void onAttachBaseContext(Application app, Context base) {
        AdManager2.getManager().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onAppCreate(Application app) {
        AdManager2.getManager().applicationOnCreate(app);
    }

    @Override
    public void onStart(Context context) {
        AdController.getSharedInstance().init();
        // The game's ad calls (GameAds, for MaxUnityAdManager) on the host activity that started the SDK
        GameAds.adProvider = new GameAdProvider();
        GameAds.init((Activity) context);
        SKUPlayerAcitvity.sInstance = (Activity) context;
    }

    @Override
    public void activityCreated(Activity activity) {
        AdController.getSharedInstance().setActivity(activity);
        AdManager2.getManager().activityOnCreate(activity);
    }

    @Override
    public void activityResumed(Activity activity) {
        AdController.getSharedInstance().setActivity(activity);
        AdManager2.getManager().activityOnResume(activity);
    }

    @Override
    public void activityPaused(Activity activity) {
        AdManager2.getManager().activityOnPause(activity);
    }

    @Override
    public void activityDestroyed(Activity activity) {
        AdManager2.getManager().activityOnDestroy(activity);
    }
}
