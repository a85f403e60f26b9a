/*
 * Handles network change broadcasts for the report retry flow. The first time a connection type
 * other than 0 is seen, it unregisters the listener through ReportManager and then starts retrying
 * reports.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ReporterNetChangerReceiver extends BroadcastReceiver {

    private static final String TAG = null;

    /**
     * Set once a connection has been handled, so later broadcasts delivered to this same instance
     * return early.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(XorDecoder.decodeString(new byte[]{}, 3), XorDecoder.decodeString(new byte[]{}, 105));

        if (mHasDeal) {
            VADLog.w(XorDecoder.decodeString(new byte[]{}, 255), XorDecoder.decodeString(new byte[]{}, 38));
            return;
        }

        int connectType = PrivacyHelper.from().getVivoConnectType();

        // A connection type of 0 leaves the flag unset, so a later broadcast can still start the
        // retry.
        if (connectType != 0) {
            VADLog.i(XorDecoder.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 101));
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }
    }
}
