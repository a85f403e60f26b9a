/*
 * Connects StatsLifecycleHook callbacks to the EventManager singleton, with one direct call per
 * callback and the arguments passed through.
 */
package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.callback.StatsLifecycleHook;

@ServiceImpl
public class StatsServiceImpl implements StatsLifecycleHook {

    @Override
    public void initSdk(Context application) {
        // The Context argument is not passed on; init takes no arguments.
        EventManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Only obtains the singleton, without the init call that initSdk makes.
        EventManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        EventManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Forwards both the application and the base context unchanged.
        EventManager.getInstance().applicationAttachBaseContext(application, base);
    }
}
