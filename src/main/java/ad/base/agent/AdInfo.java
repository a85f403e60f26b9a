package ad.base.agent;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import ad.base.agent.util.MapParser;
import app.ads.overlay.OverlayBase;
import app.ads.overlay.VideoOverlayView;
import app.lifecycle2.CodedArgs;

/** One ad request of the game: its fields (from the game's JSON), its state and its callbacks. */
public class AdInfo {
    public static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_LOADED = 2, STATE_SHOWN = 3,
            STATE_OPENED = 4, STATE_CLOSED = 5, STATE_FAILED = 6, STATE_DONE = 7, STATE_EXPIRED = 8;
    // The mode a record has when none was given
    public static final int DEFAULT_MODE = 0;
    // Field names of the game's ad JSON
    static final String ID = "id", TYPE = "type", NAME = "name", POS_ID = "posId", APP_ID = "appId", AD_ID = "adId",
            PLACEMENT = "placement", MODE = "mode", PLATFORM = "platform", POSITION = "position", OPEN_TYPE = "openType",
            STYLE = "style", TAG = "tag", PRICE = "price", CONTAINER = "container", AD_KEY = "adKey", CODE_ID = "codeId",
            TITLE = "title", LAYOUT = "layout", CLOSE_POS = "closePosition", SHOW_STATE = "showState", MEDIA = "media", EVENT = "event", AD_TYPE = "adType", STATUS = "status", MSG = "msg", CODE = "code";

    public enum AdEvent { REQUEST, REWARD, READY, SHOW, CLICK, CLOSE, SKIP, DISMISS, FAILED, LOAD_FAILED,
        EVENT_REQUEST, EVENT_CLOSE, EVENT_SKIP, EVENT_TIMEOUT, EVENT_ERROR }

    public interface LoadCallback {
        void onError(String msg, String code);
        void onSuccess(OverlayBase overlay);
    }

    public interface AdSlotCallback {
        void onClose();
    }

    public HashMap<String, String> params = new HashMap<String, String>();
    private final HashMap<String, String> extras = new HashMap<String, String>();
    private int state = STATE_IDLE;
    private int status;
    private int delay;
    private boolean shown, visible, hidden, reported;
    private LoadCallback callback;
    private AdSlotCallback closeListener;
    private VideoOverlayView overlay;

    public AdInfo() {
    }

    public AdInfo(HashMap<String, String> map) {
        setParams(map);
    }

    public boolean parseJson(String json) {
        HashMap<String, String> map = MapParser.parseJsonMap(json);
        if (map == null || !map.containsKey(ID)) {
            return false;
        }
        setParams(map);
        return true;
    }

    public void setParams(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public HashMap<String, String> getParams() { return params; }

    public String getParam(String key) { return str(key); }

    public void putParam(String key, String value) { params.put(key, value); }

    public String getString(String key) {
        String v = params.get(key);
        return v != null ? v : extras.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return -1;
        }
    }

    public String getConfig(String key) { return getString(key); }

    public String getExtra(String key) { return extras.get(key); }

    public int getIntExtra(String key) {
        try {
            return Integer.parseInt(extras.get(key));
        } catch (Exception e) {
            return -1;
        }
    }

    public void putExtra(String key, String value) { extras.put(key, value); }

    public void setExtra(String key, String value) { extras.put(key, value); }

    private String str(String key) {
        String v = params.get(key);
        return v != null ? v : "";
    }

    public int getId() {
        String v = params.get(ID);
        try {
            return v == null ? -1 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getType() { return str(TYPE); }
    public String getAdName() { return str(NAME); }
    public String getPosId() { return str(POS_ID); }
    public int getSlotId() { return getId(); }
    public String getCodeId() { return params.containsKey(CODE_ID) ? str(CODE_ID) : str(POS_ID); }
    public String getAppId() { return str(APP_ID); }
    public String getAdId() { return str(AD_ID); }
    public String getAdKey() { return str(AD_KEY); }
    public String getPlacement() { return str(PLACEMENT); }
    public String getMode() { return str(MODE); }
    public String getPlatformName() { return str(PLATFORM); }
    public String getOpenType() { return str(OPEN_TYPE); }
    public String getTag() { return str(TAG); }
    public String getContainerType() { return params.containsKey(CONTAINER) ? str(CONTAINER) : getType(); }
    public int getPosition() { return getInt(POSITION) < 0 ? 0 : getInt(POSITION); }
    public int getAdStyle() { return getInt(STYLE); }
    public int getAdType() { return getInt(AD_TYPE); }
    public int getPrice() { return Math.max(getInt(PRICE), 0); }
    public String getValue(String key) { return getString(key); }
    public String getConfigValue(String key) { return getString(key); }
    public String getIdentifier() { return getType() + "#" + getId(); }
    public int getLayoutType() { return getInt(LAYOUT); }
    public int getLayoutMode() { return getInt(LAYOUT); }
    public String getClosePosition() { return str(CLOSE_POS); }
    public int getShowState() { return getInt(SHOW_STATE); }
    public int getErrorCode() { return state == STATE_FAILED ? getInt(CODE) : -1; }
    public int getEventType() { return state; }
    public String getDescription() { return getType() + "/" + getPosId() + "#" + getId(); }
    public String getLogPrefix() { return "[" + getDescription() + "] "; }
    public boolean isEmbedded() { return params.containsKey(CONTAINER); }
    public boolean isTemplate() { return getAdStyle() > 0; }
    public boolean isVideo() { return "video".equalsIgnoreCase(str(MEDIA)); }

    public void setTitle(String title) { params.put(TITLE, title); }
    public void setDecodedTitle(String title) { params.put(TITLE, title); }

    public int getState() { return state; }
    // The state of the ad with the given id as the game sees it
    public int getState(int id) { return id == getId() ? state : STATE_IDLE; }
    public void setStatus(int status) { this.status = status; }
    public void setDelay(int delay) { this.delay = delay; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isShown() { return shown; }
    public boolean isReported() { return reported; }

    public void setCallback(LoadCallback callback) { this.callback = callback; }
    public void setCloseListener(AdSlotCallback listener) { this.closeListener = listener; }

    public void setOverlay(VideoOverlayView overlay) {
        this.overlay = overlay;
        if (callback != null) {
            callback.onSuccess(overlay);
        }
    }

    public void update(AdInfo other) {
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    public void syncFrom(AdInfo other) { update(other); }

    public void prepareLoad() { state = STATE_LOADING; }
    public void markLoading() { state = STATE_LOADING; }
    public void markLoaded() { state = STATE_LOADED; }
    public void markShown() { shown = true; }
    public void markVisible() { visible = true; hidden = false; }
    public void markOpened() { state = STATE_OPENED; }
    public void markClosed() { state = STATE_CLOSED; }
    public void markReleased() { state = STATE_DONE; }
    public void cancel() { state = STATE_EXPIRED; }

    public void release() {
        state = STATE_DONE;
        overlay = null;
        callback = null;
    }

    // The last event the game was sent
    private String posted;

    // Results go back to the game as a JSON status message. The managers call several aliases for one change
    // (e.g. reportShow and notifyShow): a change the game was just sent is not sent again; clicks always are.
    private void post(String event, String code, String msg) {
        if (event.equals(posted) && !AdEvent.CLICK.name().equals(event)) {
            return;
        }
        posted = event;
        params.put(EVENT, event);
        params.put(STATUS, String.valueOf(state));
        if (code != null) params.put(CODE, code);
        if (msg != null) params.put(MSG, msg);
        reported = true;
        AdController.getSharedInstance().notifyStatusChanged(this);
    }

    public void notifyLoaded() { state = STATE_LOADED; post(AdEvent.READY.name(), null, null); }
    public void notifyReady() { notifyLoaded(); }
    public void reportReady() { notifyLoaded(); }
    public void notifyShow() { state = STATE_SHOWN; shown = true; post(AdEvent.SHOW.name(), null, null); }
    public void notifyShown() { notifyShow(); }
    public void onShown() { notifyShow(); }
    public void reportShow() { notifyShow(); }
    public void reportShown() { notifyShow(); }
    public void reportImpression() { notifyShow(); }
    public void recordImpression() { shown = true; }
    public void reportClick() { post(AdEvent.CLICK.name(), null, null); }
    public void onClicked() { reportClick(); }

    public void finish() {
        state = STATE_DONE;
        post(AdEvent.CLOSE.name(), null, null);
    }

    public void onAdClosed() { finish(); }

    public void onClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        finish();
    }

    public void dismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
    public void destroy() { release(); }
    public void flushReport() { AdController.getSharedInstance().notifyStatusChanged(this); }

    public void reportError(String code, String msg) {
        state = STATE_FAILED;
        if (callback != null) {
            callback.onError(msg, code);
        }
        post(AdEvent.FAILED.name(), code, msg);
    }

    public void reportError(String stage, String detail, String code, String msg) { reportError(code, TextUtils.isEmpty(msg) ? stage + detail : msg); }
    public void reportFailure(String stage, String detail, String code, String msg) { reportError(stage, detail, code, msg); }
    public void reportLoadError(String code, String msg) { reportError(code, msg); }
    public void reportShowError(String code, String msg) { reportError(code, msg); }
    public void reportEmpty(String code, String msg) { reportError(code, msg); }
    public void recordError(String code, String msg) { reportError(code, msg); }
    public void setError(String code, String msg) { reportError(code, msg); }
    public void reportEvent(String event, String msg) { post(event, null, msg); }
    public void reportEvent(String event, String msg, String code, String detail) { post(event, code, msg); }

    /** An ad event of an ad the game did not register (e.g. the app's own splash): sent as it is. */
    public static void reportEvent(String name, AdEvent event, String posId) {
        try {
            JSONObject json = new JSONObject();
            json.put(NAME, name);
            json.put(EVENT, event.name());
            json.put(POS_ID, posId);
            EventBus.getDefault().post(new CodedArgs(21, json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String name, AdEvent event, int slotId) {
        reportEvent(name, event, String.valueOf(slotId));
    }

    public String toJson() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
