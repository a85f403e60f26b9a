package app.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.remote.ConfigManager;

// The consent dialog's agreement pages and its close mode, read from the host settings
// (application meta-data); page keys take the company index as a suffix.
public class PayConfig {
    public static final String KEY_USER_AGREEMENT = "protocol.user_url";
    public static final String KEY_PRIVACY_POLICY = "protocol.privacy_url";
    public static final String KEY_CHILD_POLICY = "protocol.child_url";
    public static final String KEY_CLOSE_MODE = "protocol.close_mode";
    private static PayConfig instance;

    public static synchronized PayConfig create() {
        if (instance == null) {
            instance = new PayConfig();
        }
        return instance;
    }

    public void startRecharge(Activity activity, int companyIndex) {
        open(activity, KEY_USER_AGREEMENT, companyIndex);
    }

    public void startPayment(Activity activity, int companyIndex) {
        open(activity, KEY_PRIVACY_POLICY, companyIndex);
    }

    public void openDirect(Activity activity, int companyIndex) {
        open(activity, KEY_CHILD_POLICY, companyIndex);
    }

    // -1 when no mode is set.
    public int getResultCode() {
        return ConfigManager.getInstance().getInt(KEY_CLOSE_MODE, -1);
    }

    private void open(Activity activity, String key, int companyIndex) {
        ConfigManager config = ConfigManager.getInstance();
        String url = config.getString(key + "." + companyIndex, config.getString(key, ""));
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
