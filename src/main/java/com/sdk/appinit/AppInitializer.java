/*
 * Base for SDK initializers: subclasses receive Application lifecycle calls and call onInitFinish
 * once set up, which isInited then reports.
 */
package com.sdk.appinit;

import android.app.Application;
import android.content.Context;

/**
 * 支付sdk接入
 */
public abstract class AppInitializer {

    public boolean mIsInited = false;

    public abstract void attachBaseContext(Application application, Context base);
    // paysdk接入方式
    public abstract int getPayType();
    public abstract void onCreate(Application application);

    public final void onInitFinish() {
        mIsInited = true;
    }

    public final boolean isInited() {
        return mIsInited;
    }
}
