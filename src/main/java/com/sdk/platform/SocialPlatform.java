/*
 * Base class for a social login platform. Subclasses must supply login, user info, logout, share,
 * state queries and a permission prompt, while Activity lifecycle hooks, init, invites and
 * mini-program entries default to doing nothing. Callers get results through ResultListener, and
 * getAppid and getBaseInfo return null until overridden.
 */
package com.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.metrics.SdkCore;
import core.sdk.platform.AccountInfo;
import app.callback.ResultListener;

public abstract class SocialPlatform {

	public abstract void login(ResultListener listener);

	/**
	 * This plate-based overload is optional, and by default it never calls the listener.
	 */
	public void login(int plate, ResultListener listener) {}

	public abstract void updateUserInfo(ResultListener listener);

	public abstract void updateUserInfo(ResultListener listener, int plate);

	public abstract void logout();

	public abstract void share(HashMap<String, String> params, ResultListener listener);

	public abstract boolean isSupport();

	public abstract boolean isLogined();

	public abstract AccountInfo getLoginResult();

	public abstract AccountInfo getUserInfo();

	public abstract boolean isInited();

	public abstract int getType();

	public String getAppid() {
	    return null;
    }

	public HashMap<String, String> getBaseInfo() {
	    return null;
    }

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Empty defaults let a subclass override only the lifecycle events it needs, while callers can
	 * forward every event without checks.
	 */
	public void onCreate(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onSaveInstanceState(Activity activity, Bundle outState) {}
	public void onDestroy(Activity activity) {}
	public void onRestart(Activity activity) {}
	public void onStart(Activity activity) {}
	public void init(Context context, Runnable initCallback) {}
	public void setUserInfo(HashMap<String, String> userInfoParams) {}
	public void onNewIntent(Activity activity, Intent intent) {}
	public void openApplication() {}
	public void onConfigurationChanged(Activity activity, Configuration configuration) {}

	/**
	 * Returns a boxed Boolean whose default false means invites are off unless a subclass
	 * overrides it.
	 */
	public Boolean inviteEnable() {
		return false;
	}

	public void invite(HashMap<String, String> params) {

	}

	/**
	 * Abstract, so each subclass must implement the permission prompt with the given title and
	 * message.
	 */
	public abstract void askPeopleForSomething(int eventNo, final String[] permission, String title, String msg, final ResultListener listener);

    // 小程序入口
    public void openWxCustomer(String oriId, String path, ResultListener listener) {

    }

    public void launchMiniProgram(String userName, String miniprogramType) {
	    
    }

	public void invite(HashMap<String, String> params, ResultListener listener) {

	}

	/**
	 * Uses the SdkCore context rather than an Activity, so any subclass can call it; Toast must be
	 * shown from a thread with a Looper, such as the main thread.
	 */
	public void showText(String msg) {
		Toast.makeText(SdkCore.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
