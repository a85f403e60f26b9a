package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.HashMap;

import app.assets.loader.DeviceUtils;
import app.metrics.SdkCore;

// The host's display and update settings, read from the application's <meta-data> (keys below).
public class ConfigManager {
    public static final String KEY_ORIENTATION = "host.orientation";
    public static final String KEY_FULLSCREEN = "host.fullscreen";
    public static final String KEY_HOST_ACTIVITY = "host.activity";
    public static final String KEY_LAYOUT_MODE = "host.layout_mode";
    public static final String KEY_OVERLAY_MODE = "host.overlay_mode";
    public static final String KEY_LAYOUT_VARIANT = "host.layout_variant";
    public static final String KEY_AGE_MODE = "host.age_mode";
    public static final String KEY_AGE_TEXT = "host.age_text";
    public static final String KEY_FEATURE_TAGS = "host.feature_tags";
    public static final String KEY_LICENCE_NO = "host.licence_no";
    public static final String KEY_FORCE_UPDATE = "host.force_update";
    public static final String KEY_HIDE_UPDATE = "host.hide_update";
    private static ConfigManager instance;
    public final HashMap<String, String> params = new HashMap<>();
    private boolean updateHandled;
    private boolean loaded;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        if (!instance.loaded) {
            instance.load(SdkCore.sharedInstance().getContext());
        }
        return instance;
    }

    public void load(Context context) {
        if (context == null) {
            return;
        }
        loaded = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    params.put(key, String.valueOf(meta.get(key)));
                }
            }
        } catch (Exception e) {
            // no meta-data: defaults stand
        }
    }

    public String getString(String key, String def) {
        String value = params.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getOrientation() {
        return getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public int getScreenOrientation() {
        return getOrientation();
    }

    public void applyFullscreen(Activity activity) {
        if (getInt(KEY_FULLSCREEN, 1) == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setupActivity(Activity activity) {
        applyFullscreen(activity);
    }

    public void hideSystemUI(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }

    public String getMainProcessName() {
        return getString(KEY_HOST_ACTIVITY, "com.game.UnityHostActivity");
    }

    public String getTargetActivityName() {
        return getMainProcessName();
    }

    public String getExitActivityName() {
        return getMainProcessName();
    }

    public int getLayoutMode() {
        return getInt(KEY_LAYOUT_MODE, 0);
    }

    public int getOverlayMode() {
        return getInt(KEY_OVERLAY_MODE, 0);
    }

    public int getLayoutVariant() {
        return getInt(KEY_LAYOUT_VARIANT, 0);
    }

    // Age-rating mark: 0 none, else the mark shown and its text on a tap.
    public int getButtonMode() {
        return getInt(KEY_AGE_MODE, 0);
    }

    public String getButtonText(Context context, int mode) {
        return mode == 0 ? "" : getString(KEY_AGE_TEXT, "");
    }

    public void showDownloadDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public String[] getFeatureTags() {
        String tags = getString(KEY_FEATURE_TAGS, "");
        return tags.isEmpty() ? new String[0] : tags.split(",");
    }

    public String getRefreshInterval() {
        return getString(KEY_LICENCE_NO, "");
    }

    public boolean isForceUpdate() {
        return getInt(KEY_FORCE_UPDATE, 0) == 1;
    }

    public boolean shouldHideUpdate() {
        return getInt(KEY_HIDE_UPDATE, 0) == 1;
    }

    public boolean isUpdateHandled() {
        return updateHandled;
    }

    public void setUpdateHandled(boolean handled) {
        this.updateHandled = handled;
    }

    // The app's icon, shown when there is no splash ad.
    public int instance() {
        Context context = SdkCore.sharedInstance().getContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    public View createView(Activity activity, int imageRes) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (imageRes != 0) {
            view.setImageResource(imageRes);
        }
        return view;
    }
}
