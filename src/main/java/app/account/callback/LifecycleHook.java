package app.account.callback;

import android.app.Activity;
import android.content.Context;

/** A service that follows the SDK's start and the activities (registered in com.components.ComponentRegistry). */
public interface LifecycleHook {
    void initSdk(Context context);

    void warmUp();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
