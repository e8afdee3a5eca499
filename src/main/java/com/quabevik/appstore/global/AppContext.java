/*
 * Application subclass that exposes itself through static fields and ties the LifecycleManager
 * singleton's init and release to the app lifecycle.
 */
package com.quabevik.appstore.global;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import lifecycle.LifecycleManager;

public class AppContext extends Application {
	public static int sharedIntOne;
	public static int sharedIntTwo;
	public static int sharedIntThree;
	public static Context context;
	public static AppContext instance;

	public static Context getContext() {
		return context;
	}

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Assigned on attach, which runs before onCreate, so both static getters are non-null from
		// then on and return null before it.
		context = this;
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		LifecycleManager.getInstance().init();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		LifecycleManager.getInstance().release();
	}
}
