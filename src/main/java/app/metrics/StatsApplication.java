/*
 * Application subclass that forwards base-context attachment and app creation to AdInfo, each time
 * after calling the superclass method.
 */
package app.metrics;

import android.app.Application;
import android.content.Context;

/**
 * 
 * 使用统计的Application
 */
public class StatsApplication extends Application
		 {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AdInfo.attachBaseContext(this,base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AdInfo.onAppCreate(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
