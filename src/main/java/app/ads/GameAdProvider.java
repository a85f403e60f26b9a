package app.ads;

import android.app.Activity;
import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ad.base.agent.AdController;
import ads.core.AdManager2;
import ads.core.AdType;
import app.lifecycle2.AppConfig;
import app.lifecycle2.CodedArgs;
import celb.utils.Constants;
import celb.work.AdManager;

/**
 * GameAds' ad provider: hands each call by ad type on to the app's ad layer at the game's positions, and the
 * rewarded video's reward, or its end without one, back to the reward listener GameAds keeps.
 */
public class GameAdProvider implements AdManager2 {
    public GameAdProvider() {
        EventBus.getDefault().register(this);
    }

    static String position(AdType adType) {
        switch (adType) {
            case Banner:
                return "banner";
            case Inter:
                return GameAds.interPosition;
            case Video:
                return Constants.AD_REWARD_VIDEO;
            default:
                return "native";
        }
    }

    @Override
    public void init(Application application) {
        AdController.getSharedInstance().init();
    }

    @Override
    public void dispose() {
        GameAds.closeAdType(AdType.All);
    }

    @Override
    public void loadAd(AdType adType) {
        AdManager.instance().showPosAds(position(adType), "gameapi");
    }

    // A banner at the game's banner position
    @Override
    public void showAd(Activity activity, int adType, boolean custom) {
        loadAd(AdType.Banner);
    }

    @Override
    public boolean isReady(AdType adType) {
        return AppConfig.getInstance().isAdReady(position(adType));
    }

    @Override
    public void closeAd(AdType adType) {
        AppConfig.getInstance().closeAd(position(adType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdResult(CodedArgs result) throws JSONException {
        if (result.getCode() != AdController.MSG_AD_RESULT) {
            return;
        }
        JSONObject json = new JSONObject((String) result.getArgs()[0]);
        if (!Constants.AD_REWARD_VIDEO.equals(json.optString("posId"))) {
            return;
        }
        String event = json.optString("event");
        if (event.equals("REWARD")) {
            GameAds.finishReward(json.optString("msg"));
        } else if (event.equals("CLOSE") || event.equals("FAILED")) {
            GameAds.onRewardFailed(json.optString("msg"));
        }
    }
}
