package com.OOoo.oo.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.device.info.FeeInfo;
import app.device.info.PayManager;
import app.device.info.PayOrder;

/** A pay channel: its fee table, its init state, and the payments it makes; results go back through PayManager. */
public abstract class PayBase {
    public boolean mIsInited = false;
    public FeeInfo mFeeInfo;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayOrder order);

    /** Loads the fee table; true when one was found. */
    public boolean initFeeInfo(Context context) {
        mFeeInfo = FeeInfo.load(context, getFeeInfoFileName());
        return mFeeInfo.getRawXml() != null;
    }

    public FeeInfo getFeeInfo() {
        return mFeeInfo;
    }

    public final void onInitFinish() {
        mIsInited = true;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public void onPayFinish(PayOrder order) {
        PayManager.getSharedInstance().dispatchOrderResult(order);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void reportUserGameInfo(String userId, String userName, int userLevel, String serverId, String serverName,
                                   String vipLevel, int vipLevelInt, int roleBound, String roleBindTime) {
    }
}
