/*
 * Content observer that answers any change notification by asking its IdentifierIdClient to
 * re-read the stored type and appId through sendMessageToDataBase. Without a client it logs an
 * error.
 */
package com.vivo.mobilead.id.vivo;

import android.database.ContentObserver;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class IdentifierIdObserver extends ContentObserver {
    private static final String TAG = null;
    private IdentifierIdClient mIdentifierIdClient;
    private String mAppId;
    private int mType;

    public IdentifierIdObserver(IdentifierIdClient client, int type, String appId) {
        // With no Handler, onChange is not posted to a looper and runs on the thread that delivers
        // the notification.
        super(null);
        mIdentifierIdClient = client;
        mType = type;
        mAppId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(mIdentifierIdClient != null) {
            // The selfChange flag is ignored, so every notification triggers a read.
            mIdentifierIdClient.sendMessageToDataBase(mType, mAppId);
        } else {
            IdentifierIdLog.e(StringDecoder.decodeString(new byte[]{}, 175), XorDecoder.decodeString(new byte[]{}, 83));
        }
    }
}
