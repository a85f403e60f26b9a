package app.account.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics service (analytics.api.AnalyticsBridge): lifecycle, events and crash reports. */
public interface EventReporter {
    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void ensureInstance();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void event(Context context, String eventName, HashMap<String, String> map);

    void crashUpload(String eventName, HashMap<String, Object> params);
}
