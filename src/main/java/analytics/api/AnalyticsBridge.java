package analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.hub.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.account.callback.EventReporter;

@ServiceImpl
public class AnalyticsBridge implements EventReporter {

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void crashUpload(String eventName, HashMap<String, Object> params) {
        AnalyticsManager.getInstance().crashUpload(eventName, params);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void ensureInstance() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> map) {
        AnalyticsManager.getInstance().event(context, eventName, map);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }
}
