/*
 * Records the lifecycle state of every activity in the application in a map keyed by the
 * activity's hash code. Each lifecycle callback is turned into a code: created 1, started 2,
 * resumed 3, paused 4, stopped 5, destroyed 6. Saving instance state is ignored. A destroyed
 * activity's entry is removed rather than updated.
 */
package com.vivo.unionsdk.activity.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ActivityRecorder {

    /**
     * Public and returned as-is by getActivities, so callers share this same map rather than a
     * copy.
     */
    public SparseArray<ActivityInfo> activities;
    /**
     * Each callback calls updateActivityState on the outer object, so a subclass override runs for
     * every event.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks(){

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }
    };

    public ActivityRecorder() {
        this.activities = new SparseArray<>();
    }

    /**
     * The application context is cast to Application, because lifecycle callbacks can only be
     * registered there.
     */
    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * For example, a resume of an activity with hash 42 sets mState to 3 on its existing entry or
     * adds a new entry. A destroy removes key 42 and creates no entry.
     */
    public void updateActivityState(Activity activity, int state) {
        int activityId = activity.hashCode();
        LOG.d(StringDecoder.decodeString(new byte[0], 148), XorDecoder.decodeString(new byte[0], 58) + activityId + StringDecoder.decodeString(new byte[0], 85) + state);
        if (state == 6) {
            this.activities.remove(activityId);
        } else if (this.activities.get(activityId) != null) {
            this.activities.get(activityId).mState = state;
        } else {
            this.activities.put(activityId, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }
}
