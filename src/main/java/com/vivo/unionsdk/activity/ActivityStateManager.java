/*
 * Holds one process-wide integer state, starting at 1, and a list of listeners that hear each
 * change to it. attach hands the application context and any known activities to an
 * ActivityStateTracker. The tracker then subscribes itself as a listener and reports lifecycle
 * events back through setState. addListener replays earlier steps to a new listener on the UI
 * thread, while setState notifies listeners on the caller's thread. getCurrentActivity asks the
 * tracker for its resumed activity.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.track.ActivityStateTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ActivityStateManager {

    /**
     * addListener keeps this list free of duplicates.
     */
    private List<ActivityStateListener> listeners;

    /**
     * Starts at 1 and changes only through setState.
     */
    private int state;

    private ActivityStateTracker tracker;

    private ActivityStateManager() {
        this.state = 1;
        this.listeners = new ArrayList();
        this.tracker = new ActivityStateTracker();
    }

    // Replays the state steps a newly added listener has missed, up to the current state.
    private void catchUpListener(final ActivityStateListener activityStateListener) {
        // The state is read now, not inside the posted task, so the replay matches the state at
        // the time of adding even if setState runs first. For example, state 5 replays 1, 2, 3.
        final  int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                activityStateListener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    activityStateListener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    activityStateListener.onStateChanged(2);
                    activityStateListener.onStateChanged(3);
                }
                if (currentState == 4) {
                    activityStateListener.onStateChanged(2);
                    activityStateListener.onStateChanged(3);
                    activityStateListener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * registerCallbacks runs before mergeActivities, and mergeActivities ends by adding the
     * tracker as a listener.
     */
    public void attach(Context context, SparseArray<ActivityInfo> activities) {
        this.tracker.registerCallbacks(context);
        this.tracker.mergeActivities(activities);
    }

    public void addListener(ActivityStateListener activityStateListener) {
        if (!this.listeners.contains(activityStateListener)) {
            this.listeners.add(activityStateListener);
        }
        // The replay runs even when the listener was already present, so adding it a second time
        // replays the steps again.
        catchUpListener(activityStateListener);
    }

    public void removeListener(ActivityStateListener activityStateListener) {
        this.listeners.remove(activityStateListener);
    }

    public void setState(int newState) {
        // An unchanged value returns early, so listeners never get the same state twice in a row.
        if (this.state == newState) {
            LOG.d(XorDecoder.decodeString(new byte[0], 148), XorDecoder.decodeString(new byte[0], 104) + newState);
            return;
        }
        this.state = newState;
        LOG.d(StringDecoder.decodeString(new byte[0], 31), XorDecoder.decodeString(new byte[0], 20) + newState);
        // Iterating over a copy lets a listener remove itself during the callback, as the tracker
        // does, without a ConcurrentModificationException.
        for (ActivityStateListener listener : new ArrayList<>(this.listeners)) {
            listener.onStateChanged(newState);
        }
    }

    public Activity getCurrentActivity() {
        return this.tracker.getResumedActivity();
    }

    public int getState() {
        return this.state;
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when this holder class initializes on the first getInstance call, and
     * the JVM's class-initialization locking makes that construction happen once.
     */
    public static class InstanceHolder {
        private static final ActivityStateManager instance = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return instance;
        }
    }
}
