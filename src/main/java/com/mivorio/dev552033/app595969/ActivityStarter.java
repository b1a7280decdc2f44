package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
	private ActivityStarter() {
	}

	/**
	 * Starts the activity through the app's interstitial helper, whose AdState decides when.
	 */
	public static void start(final Activity activity, final Intent intent) {
		InterstitialHelper.getInstance().showAd(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
