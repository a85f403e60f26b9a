package app.account.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The stats service: follows the application, the SDK's start and the activities. */
public interface StatsLifecycleHook extends LifecycleHook {
    void onActivityDestroy(Activity activity);

    void onAppCreate(Application application);

    void onAttachBaseContext(Application application, Context base);
}
