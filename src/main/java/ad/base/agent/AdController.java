package ad.base.agent;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.lifecycle2.CodedArgs;

/** Ad layer's state towards the game: the activity ads show on, the open slots, and the results sent back. */
public class AdController {
    private static final AdController instance = new AdController();
    // The game's ad-result message (UnityHostActivity.event -> msgAdResultCall)
    public static final int MSG_AD_RESULT = 21;
    private final List<Object> slots = new ArrayList<Object>();
    private WeakReference<Activity> activity;
    private boolean initialized;

    public static AdController getSharedInstance() {
        return instance;
    }

    public static AdController getInstance() {
        return instance;
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AdManager2 manager = AdManager2.getManager();
        if (manager.plugins.isEmpty() && manager.getApplication() != null) {
            manager.loadConfig();
            manager.initPlugins();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    public void addSlot(Object slot) {
        synchronized (slots) {
            if (!slots.contains(slot)) slots.add(slot);
        }
    }

    public void removeSlot(Object slot) {
        synchronized (slots) {
            slots.remove(slot);
        }
    }

    /** Display mode of the banner container, and whether the game's own layouts show (1) or ads do (0). */
    public void notifyShowState(int displayMode, int showState) {
        AdManager2 manager = AdManager2.getManager();
        manager.setDisplayMode(displayMode);
        if (showState == 1) {
            manager.hideAdLayouts();
        } else {
            manager.showContainers();
        }
    }

    private int nextId = 1;

    /** Loads an ad the game names by its JSON, or by a bare position name with default fields. */
    public void loadAdDefault(String adJsonOrPosition) {
        if (adJsonOrPosition == null) {
            return;
        }
        String json = adJsonOrPosition;
        if (!json.trim().startsWith("{")) {
            AdManager2 manager = AdManager2.getManager();
            String platform = manager.plugins.isEmpty() ? "" : manager.plugins.get(0).getName();
            try {
                json = new org.json.JSONObject().put(AdInfo.ID, String.valueOf(nextId++)).put(AdInfo.TYPE, adJsonOrPosition)
                        .put(AdInfo.POS_ID, adJsonOrPosition).put(AdInfo.PLATFORM, platform).toString();
            } catch (org.json.JSONException e) {
                return;
            }
        }
        AdManager2.getManager().addAdInfo(json);
    }

    /** Closes every registered ad of the given type. */
    public void closeAd(String type) {
        AdManager2 manager = AdManager2.getManager();
        for (AdInfo info : new ArrayList<AdInfo>(manager.adInfos.values())) {
            if (type != null && type.equals(info.getType())) {
                manager.updateAd(info);
            }
        }
    }

    /** The game's window came back: lay the ad containers out again. */
    public void onResumeCheck() {
        AdManager2.getManager().restoreLayout();
    }

    public void notifyStatusChanged(AdInfo info) {
        if (info != null) {
            postAdSlotUpdate(info.getState(), info.toJson(), info);
        }
    }

    public void postAdSlotUpdate(int state, String json, AdInfo info) {
        EventBus.getDefault().post(new CodedArgs(MSG_AD_RESULT, json));
    }
}
