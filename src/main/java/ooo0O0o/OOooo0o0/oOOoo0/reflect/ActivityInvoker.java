package ooo0O0o.OOooo0o0.oOOoo0.reflect;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.assets.loader.LogUtils;
import app.config.remote.ConfigManager;

// Calls a configured debug class's method (setting host.debug_class, host.debug_method) with the game activity.
public class ActivityInvoker {
    private static final ActivityInvoker INSTANCE = new ActivityInvoker();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityInvoker getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public boolean invokeTarget() {
        String className = ConfigManager.getInstance().getString("host.debug_class", "");
        String method = ConfigManager.getInstance().getString("host.debug_method", "show");
        if (TextUtils.isEmpty(className) || activity.get() == null) {
            return false;
        }
        try {
            Class<?> target = Class.forName(className);
            target.getMethod(method, Activity.class).invoke(target.getDeclaredConstructor().newInstance(), activity.get());
            return true;
        } catch (Exception e) {
            LogUtils.logDebug("ActivityInvoker", className + "." + method + ": " + e);
            return false;
        }
    }
}
