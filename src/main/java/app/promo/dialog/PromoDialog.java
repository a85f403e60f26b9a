package app.promo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.jh.wdxxqs.vivo.R;

import app.metrics.SdkCore;

// The promo dialog the service bridge shows over the current activity once an ad has been requested for it.
public class PromoDialog {
    private static PromoDialog instance;
    private boolean adRequested;
    private Dialog dialog;

    public static synchronized PromoDialog getInstance() {
        if (instance == null) {
            instance = new PromoDialog();
        }
        return instance;
    }

    public void requestAd(boolean request) {
        adRequested = request;
    }

    public void showDialog() {
        Activity activity = SdkCore.sharedInstance().getCurrentActivity();
        if (!adRequested || activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
