/*
 * Keeps the running Application in a static field for code without a Context, and registers the
 * analytics session listener at startup.
 */
package com.mivorio.dev552033.app595969;

import android.app.Application;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The session's start callback records the launch.
		com.flurry.android.a.a(this, new AnalyticsSessionListener());
	}
}
