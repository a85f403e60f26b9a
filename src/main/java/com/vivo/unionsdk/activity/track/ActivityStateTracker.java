/*
 * Extends the recorder to remember which resumed activity matches ActivityFilter (foreground) and
 * which does not, and turns lifecycle events into ActivityStateManager states. mergeActivities
 * seeds the map and subscribes to the manager. onStateChanged waits for state 2, then unsubscribes
 * and pushes 3 and, if the foreground entry exists, 4. After that, updateActivityState moves the
 * manager to 3, 4, 5, 6 or 7, but only while the manager's state is not 1.
 */
package com.vivo.unionsdk.activity.track;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ActivityStateTracker extends ActivityRecorder implements ActivityStateListener {

    /**
     * Hash of the last resumed activity whose canonical class name matches ActivityFilter; 0 until
     * set.
     */
    private int foregroundHash;
    /**
     * Hash of the last resumed activity that did not match the filter.
     */
    private int otherResumedHash;

    /**
     * Entries already in the map win over merged ones. A merged entry in state 3 becomes the
     * foreground without the filter being checked.
     */
    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d(StringDecoder.decodeString(new byte[0], 238), XorDecoder.decodeString(new byte[0], 94) + key);
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    this.foregroundHash = key;
                }
            }
        }
        // Because addListener replays steps, onStateChanged(2) arrives on the UI thread if the
        // manager has already moved past 1.
        ActivityStateManager.getInstance().addListener(this);
    }

    /**
     * Falls back to the non-matching activity, and returns null once both entries are gone, for
     * example after a destroy removed them.
     */
    public Activity getResumedActivity() {
        ActivityInfo info = this.activities.get(this.foregroundHash);
        LOG.d(XorDecoder.decodeString(new byte[0], 12), StringDecoder.decodeString(new byte[0], 20) + this.foregroundHash + XorDecoder.decodeString(new byte[0], 108) + info);
        if (info != null) {
            return info.mActivity;
        }
        ActivityInfo other = this.activities.get(this.otherResumedHash);
        if (other != null) {
            return other.mActivity;
        }
        return null;
    }

    @Override
    public void updateActivityState(Activity activity, int state) {
        boolean firstActivity;
        int hashCode = activity.hashCode();
        boolean foregroundStop = false;
        boolean foregroundPause = false;
        // Read before the map is updated, so firstActivity is true only for the first event after
        // the map was empty.
        boolean noActivities = this.activities.size() == 0;
        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(XorDecoder.decodeString(new byte[0], 211), StringDecoder.decodeString(new byte[0], 213));
                this.foregroundHash = hashCode;
                firstActivity = noActivities;
            } else {
                LOG.d(XorDecoder.decodeString(new byte[0], 84), XorDecoder.decodeString(new byte[0], 241));
                this.otherResumedHash = hashCode;
                firstActivity = noActivities;
            }
        } else if (this.foregroundHash == hashCode && state == 5) {
            LOG.d(StringDecoder.decodeString(new byte[0], 174), XorDecoder.decodeString(new byte[0], 30));
            firstActivity = noActivities;
            foregroundStop = true;
        } else if (this.foregroundHash != hashCode || state != 4) {
            firstActivity = noActivities;
        } else {
            LOG.d(StringDecoder.decodeString(new byte[0], 150), StringDecoder.decodeString(new byte[0], 236));
            firstActivity = noActivities;
            foregroundPause = true;
        }
        LOG.i(StringDecoder.decodeString(new byte[0], 57), XorDecoder.decodeString(new byte[0], 84) + hashCode + StringDecoder.decodeString(new byte[0], 90) + state);
        // The map is updated first, so the size check below sees the entry removed by a destroy.
        super.updateActivityState(activity, state);
        // While the manager is at 1, only the map changes. For example, the first event on an
        // empty map that resumes a matching activity sets 3, then 4.
        if (ActivityStateManager.getInstance().getState() != 1) {
            if (firstActivity) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (foregroundStop) {
                ActivityStateManager.getInstance().setState(7);
            }
            if (foregroundPause) {
                ActivityStateManager.getInstance().setState(5);
            } else if (state == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                ActivityStateManager.getInstance().setState(4);
            }
            // The last destroy empties the map, which moves the manager to 6.
            if (this.activities.size() == 0) {
                ActivityStateManager.getInstance().setState(6);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Removing itself first means this replay runs only once. For example, with the foreground
        // entry present, the manager goes to 3, then 4.
        if (state == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (this.activities.get(this.foregroundHash) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
