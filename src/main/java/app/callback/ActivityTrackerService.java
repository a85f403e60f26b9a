/*
 * Routes LifecycleHook callbacks to the SocialManager singleton: initSdk initializes it, and the
 * activity create, resume and pause callbacks are forwarded with the same Activity.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;

import com.torletor.agent.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.account.callback.LifecycleHook;

@ServiceImpl
public class ActivityTrackerService implements LifecycleHook {

    @Override
    public void initSdk(Context context) {
        // The context parameter goes unused; init is called with no arguments.
        SocialManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Only obtains the singleton, without calling init.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
