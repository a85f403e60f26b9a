package app.account.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The pay lifecycle service (app.device.info.LifecycleServiceImpl). */
public interface AdServiceLocator extends AdOpenListener {
    void init4(Context context);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void activityOnPause2(Activity activity);

    void activityOnNewIntent2(Intent intent);

    void activityOnActivityResult2(Activity activity, int requestCode, int resultCode, Intent data);

    void applicationOnCreate2(Application application);

    void applicationAttachBaseContext2(Application application, Context base);

    void ensureInitialized();
}
