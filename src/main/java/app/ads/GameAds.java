/*
 * Static ad facade for the game: it keeps the current Activity, a main-thread Handler and an
 * optional AdManager2 provider, and turns show, close and refresh requests into delayed Handler
 * messages or direct AdManager calls. init must run first, because it creates the Handler whose
 * message codes drive banners (114), interstitials (115), reward video (116), banner hiding
 * (2114), per-type closing (0x75–0x79) and the weekly refresh (290). The scheduling methods remove
 * any pending message with the same code before posting, so only the latest request fires.
 * postInterPos and interPosition are shared state, read when the messages run. For rewards,
 * showRewardVideo stores a RewardListener that finishReward or onRewardFailed calls once and then
 * clears.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yyxx.buin.activity.MyMainActivity;
import com.yyxx.crglib.core.ResourceUtil;

import java.util.HashMap;

import ads.core.AdSdk;
import ads.core.AdType;
import ads.core.AdManager2;
import ads.core.RewardListener;

import ads.util.ObjectUtils;

import ad.base.agent.AdController;
import app.assets.loader.MainThreadRunner;
import app.lifecycle2.AppConfig;

public class GameAds {
    public static AdSdk pendingAd = null;
    /**
     * Set by init. postUiText and showBuyGemDialog dereference it, so both need init to have run.
     */
    public static Activity currentActivity = null;

    static {
        new HashMap<>();
    }

    /**
     * Created by init on the Activity's main looper, so every message handled below runs on the UI
     * thread. Most schedulers return silently while it is still null.
     */
    public static Handler handler;
    /**
     * Checked for null before each use: showAd, canShowAd, closeAdType and initAdSdk skip the
     * provider when it is null, and canShowAd then reports false.
     */
    public static AdManager2 adProvider;


    /**
     * Debounces interstitial requests: two calls 200 ms apart leave only the second one's
     * positions, which show 500 ms after that second call.
     */
    public static void showPostInterAt(String newInterPosition, String newPostInterPos) {

        MLog.info("show postInter:", newInterPosition);
        if(handler == null){
            return;
        }

        GameAds.postInterPos = newPostInterPos;
        GameAds.interPosition = newInterPosition;
        handler.removeMessages(115); //show only the last one
        handler.sendEmptyMessageDelayed(115, 500);
    }
    /**
     * Unlike showPostInterAt, this does not check handler, so init must already have run. The same
     * value becomes both the position and the suffix.
     */
    public static void showPostInter(String newPostInterPos, Integer interval) {

        MLog.info("show postInter:", newPostInterPos);
        GameAds.postInterPos = newPostInterPos;
        GameAds.interPosition = newPostInterPos;
        handler.removeMessages(115); //show only the last one
        handler.sendEmptyMessageDelayed(115, interval);
    }
    public static ObjectUtils intervalAd;
    /**
     * Overwritten by setAdCtr with the position passed to showBanner.
     */
    public static int adCtr = 0xffdec;
    /**
     * Appended to "gameapi-" as the second argument of every showPosAds call made by the handler.
     */
    public static String postInterPos = "";
    /**
     * Read only when message 115 runs, so the value current at that moment wins.
     */
    public static String interPosition = "intervalmainmenu";

    /**
     * The message carries the AdType in obj because the handler casts it back to pick what to
     * close. Removing the same code first keeps at most one pending close per type.
     */
    public static void scheduleAd(AdType adType, long delay) {

        if (handler == null) {
            return;
        }
        boolean b = isAdBlocked();
        if (!b) {
            Message msg = new Message();
            msg.what = toMessageWhat(adType);
            msg.obj = adType;
            handler.removeMessages(msg.what);
            handler.sendMessageDelayed(msg, delay);
        }

        return;
    }

    /**
     * Message 114 later shows the "banner" position through AdManager.
     */
    public static void scheduleBanner(long delay) {
        if (handler == null)
            return;
        boolean b = isAdBlocked();
        if (!b) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, (long) delay);
        }
        return;
    }

    public static boolean isAdBlocked() {
        return false;
    }

    /**
     * Each call restarts the timer, so at most one refresh is ever pending.
     */
    public static void scheduleRefresh() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getIntervalMillis());
    }

    /**
     * The codes are 117 to 121 in decimal, so they do not collide with 110, 114–116, 290, 1161 or
     * 2114 in the handler. Any type without a case maps to the All code.
     */
    public static int toMessageWhat(AdType adType) {
        switch (adType) {
            case Banner:
                return 0x75;
            case Inter:
                return 0x76;
            case Native:
                return 0x77;
            case Video:
                return 0x78;
            case All:
                return 0x79;
        }
        return 0x79;
    }

    /**
     * Because scheduleRefresh posts 290 and 290 calls back here through refreshAds, this repeats
     * once per interval while the Handler lives.
     */
    public static void resetAds() {
        if (adProvider != null) {
            adProvider.dispose();
        }
        GameAds.scheduleRefresh();
    }

    public static long getIntervalMillis() {
        // 604,800,000 ms = 7 × 24 × 3600 × 1000, which is one week.
        long l = 604800000;
        return l;
    }

    /**
     * Loads the ad only when the provider reports it ready. Otherwise it closes that type.
     */
    public static void showAd(AdType adType) {
        boolean b = isAdBlocked();
        if (b) {
            return;
        }
        if (adProvider == null) {
            new StringBuilder().append("Attemt show Ads ").append(adType.toString());
            return;
        }
        if (GameAds.canShowAd(adType)) {
            adProvider.loadAd(adType);
        } else {
            adProvider.closeAd(adType);
            // A video that is not ready also fails any pending reward, so the listener is told
            // false and then cleared.
            if (adType == AdType.Video)
                onRewardFailed("暂无广告，请稍候再试！");
        }
    }

    public static void initAdSdk(Application application) {
        if (adProvider != null) {
            adProvider.init(application);
        }

    }

    public static void showBanner(Activity activity, int pos, boolean isMiddle) {
        // Recorded before the provider check, so adCtr changes even without a provider.
        setAdCtr(pos);

        if (adProvider != null) {
            adProvider.showAd(activity, pos, isMiddle);
            GameAds.scheduleRefresh();
        }

        // Runs whether or not a provider exists: 30 s later, message 114 shows the banner
        // position.
        scheduleBanner(30000L);
        return;
    }

    /**
     * 设置banner控制值并打印日志
     */
    public static void setAdCtr(int ads_ctr) {
        adCtr = ads_ctr;
        Log.e("Holo_Debug", "ads_ctr " + adCtr);
    }

    public static boolean isVideoReady2() {
        boolean isReady = AdManager.instance().isVideoReady(Constants.AD_REWARD_VIDEO);
        MLog.info(GameAds.class.getSimpleName(), "isVideoReady for [" + Constants.AD_REWARD_VIDEO + "], return: " + isReady);
        return isReady;
    }

    /**
     * Quietly does nothing until both the player activity and the music icon holder exist.
     */
    public static void refreshMusicIcon() {
        if (SKUPlayerAcitvity.sInstance == null) {
            return;
        }
        if (MyMainActivity.MusicSwIcon == null) {
            return;
        }
        int id = ResourceUtil.getId(SKUPlayerAcitvity.sInstance, "music_icon");
        // The icon view is found by resource name at runtime, so a missing "music_icon" id would
        // leave view null.
        ImageView view = (ImageView) MyMainActivity.MusicSwIcon.getView().findViewById(id);
        // "1" (also the default) means music is switched on
        if (CacheDiskUtils.getInstance().getString("MUSIC_SW", "1").equalsIgnoreCase("1")) {
            view.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicon"));
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
        } else {
            view.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicoff"));
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }
    }

    /**
     * The listener stays stored until finishReward or onRewardFailed consumes it. A second call
     * before either of those replaces the first listener without notifying it.
     */
    public static void showRewardVideo(RewardListener par1, String postPos) {
        rewardCallback = par1;
        GameAds.postInterPos = postPos;
        markRewardShown();
        AdManager.instance().showPosAds(Constants.AD_REWARD_VIDEO, postPos);
    }

    public static void markRewardShown() {
        // The marker is stored with a save time of 5 seconds, so isKeyEmpty reports false only
        // until it expires.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    /**
     * On a 1080×1920 screen the box is 720×480 ((1080/3)×2 and 1920/4). Its x is (1080−720)/2 + dx
     * = 180 + dx, and its y is 960 + 480 + dy = 1440 + dy.
     */
    public static void showLoadingMsg(int dx, int dy) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int cx = ScreenUtils.getScreenWidth();
                int cy = ScreenUtils.getScreenHeight();
                cx = (cx/3) * 2;
                cy = cy/4;
                int x = (ScreenUtils.getScreenWidth() - cx) / 2 + dx;
                int y = ScreenUtils.getScreenHeight()/2 + ScreenUtils.getScreenHeight()/4 + dy;
                AppConfig.getInstance().openYsAdLimitSize("load_msg", cx,
                        cy, x, y, 0x1);
            }
        });
    }

    public static void closeLoadingMsg() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().closeAd("load_msg");
            }
        });
    }

    /**
     * False when ads are blocked or no provider exists. Otherwise the provider's readiness
     * decides.
     */
    public static boolean canShowAd(AdType adType) {
        boolean b2 = GameAds.isAdBlocked();
        if (!b2 && adProvider != null) {
            return adProvider.isReady(adType);
        }
        return false;
    }

    /**
     * "1", "2" and "3" map to 101, 102 and 103, and any other id falls back to 101. A null id
     * throws NullPointerException at the switch.
     */
    public static int itemId2Type(String itemId) {
        switch (itemId) {
            case "1":
                return 0x65;
            case "2":
                return 0x66;
            case "3":
                return 0x67;

        }
        return 0x65;
    }

    public static void showBuyGemDialog(final String itemId) {
        if (GameAds.pendingAd != null) {
            itemId2Type(itemId);
            throw null;
        }

        // Built on currentActivity, so init must come first. The cancel button has no listener and
        // only dismisses the dialog.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(currentActivity);
        dialog.setTitle("购买宝石");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GameAds.itemId2Type(itemId);
                throw null;
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static void postUiText(final String tip) {
        // Posts to the Activity's UI thread, so a caller on any thread can use it once init has
        // set currentActivity.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(tip);
            }
        });
    }

    public static void requestBuyGem(String itemId) {
        showBuyGemDialog(itemId);
        return;
    }

    /**
     * Shared by the reward methods. It is reset to null after every success or failure, so each
     * listener is notified at most once.
     */
    public static RewardListener rewardCallback = null;

    /**
     * Message 2114 later closes and hides the banner. Repeated calls within 500 ms collapse into
     * one.
     */
    public static void showNativeBanner() {
        if (handler == null)
            return;
        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500);
    }

    /**
     * The callback is cleared even when none was set, leaving the reward flow idle afterwards.
     */
    public static void finishReward(String msg) {
        if (GameAds.rewardCallback != null) {
            if (intervalAd != null) {
                intervalAd.requireNonNull(new Integer(0));
                throw null;
            }
            GameAds.rewardCallback.onReward(true, msg);
        }

        GameAds.rewardCallback = null;

    }

    /**
     * The tip is posted to the UI thread first. The listener then receives false with the same
     * tip.
     */
    public static void onRewardFailed(String tip) {
        GameAds.postUiText(tip);
        if (GameAds.rewardCallback != null) {
            GameAds.rewardCallback.onReward(false, tip);
        }

        GameAds.rewardCallback = null;
    }

    /**
     * True when the marker written by markRewardShown is absent, for example after its 5-second
     * save time has passed.
     */
    public static boolean isKeyEmpty() {
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    public static void showAdNow(AdType adType) {
        GameAds.showAd(adType);
    }

    public static void refreshAds() {
        GameAds.resetAds();
    }

    public static void resetMainMenuInter() {
        GameAds.interPosition = "intervalmainmenu";
        // Shows the main-menu interstitial 500 ms later, with "intervalmainmenu" as both the
        // position and the suffix.
        showPostInter("intervalmainmenu", 500);
    }

    public static void onMainMenu(String par2) {
        // The argument is ignored, so every main-menu entry schedules the same interstitial.
        GameAds.resetMainMenuInter();
    }

    public static void closeAd2(AdType adType) {
        GameAds.closeAdType(adType);
    }

    public static void closeAdType(AdType adType) {
        if (adProvider == null) {
            return;
        }
        // All has no closeAd of its own here, so it is expanded into the four concrete types.
        if (adType == AdType.All) {
            adProvider.closeAd(AdType.Banner);
            adProvider.closeAd(AdType.Inter);
            adProvider.closeAd(AdType.Video);
            adProvider.closeAd(AdType.Native);
        } else {
            adProvider.closeAd(adType);
        }
    }

    public static void init(Activity a) {
        currentActivity = a;

        handler = new Handler(a.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 110:
                        // Expects a String item id in obj.
                        requestBuyGem((String) msg.obj);
                        break;
                    case 0x75:
                    case 0x76:
                    case 0x77:
                    case 0x78:
                    case 0x79:
                        // obj is the AdType stored by scheduleAd.
                        AdType adType = (AdType) msg.obj;
                        GameAds.closeAd2(adType); //keep closing ads
                        break;
                    case 290:
                        GameAds.refreshAds();
                        break;
                    case 114:
                        AdManager.instance().showPosAds("banner", "gameapi-" + postInterPos);
                        break;
                    case 115:
                        AdManager.instance().showPosAds(interPosition, "gameapi-" + postInterPos);
                        break;
                    // Like showRewardVideo, this marks the reward as shown, but it leaves
                    // rewardCallback unchanged.
                    case 116: //goto video player
                        AdManager.instance().showPosAds(Constants.AD_REWARD_VIDEO, "gameapi-" + postInterPos);

                        GameAds.markRewardShown();
                        break;
                    case 1161:
                        GameAds.showAdNow(AdType.Native);
                        break;
                    case 2114:
                        // The banner is closed through AdController first. The default SKU's
                        // banner, if present, is then hidden as well.
                        AdController.getInstance().closeAd("banner");
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl adTypeImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (adTypeImpl != null) {
                                adTypeImpl.hidden();
                            }

                            MLog.info(GameAds.class.getSimpleName(), "banners hidden is call ");
                        }
                        break;
                }

            }
        };
        // Half a second after init, every ad type is closed through message 0x79.
        scheduleAd(AdType.All, 500L);
    }
}
