package app.lifecycle2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.assets.loader.LogUtils;
import app.config.remote.ConfigManager;

// Leaves the launch (deep-link) activity for the game host, handing on the link's data and extras.
public class SplashLauncher {
    private static final SplashLauncher INSTANCE = new SplashLauncher();
    private WeakReference<Activity> splash = new WeakReference<>(null);
    private Uri pendingData;
    private Bundle pendingExtras;

    public static SplashLauncher getInstance() {
        return INSTANCE;
    }

    public void attachActivity(Activity activity) {
        splash = new WeakReference<>(activity);
    }

    public void launch(Activity activity, Uri data, Bundle extras) {
        pendingData = data;
        pendingExtras = extras;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, ConfigManager.getInstance().getMainProcessName());
        if (data != null) {
            intent.setData(data);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError("SplashLauncher", e.toString());
        }
        activity.finish();
    }

    // The permissions asked for at launch are answered: go on to the game.
    public void onPermissionsResult(Activity activity) {
        launch(activity != null ? activity : splash.get(), pendingData, pendingExtras);
    }
}
