package com.mivorio.dev552033.app595969;

import android.app.Activity;

/**
 * The app's interstitial helper. The ad network is not part of this build: the ad source is a
 * plain stand-in that shows nothing and has no ad ready unless a test's own call sets adReady.
 */
final class InterstitialHelper extends InterstitialHelperBase {
	private static final InterstitialHelper instance = new InterstitialHelper();

	/**
	 * Tests set these two fields directly and reset them after each test, because the instance is
	 * shared.
	 */
	int adStatus = AdState.ACTION_WITH_AD;
	boolean adReady;

	static InterstitialHelper getInstance() {
		return instance;
	}

	@Override
	protected int getAdStatus() {
		return adStatus;
	}

	@Override
	protected boolean canShowOnActivity(Activity currentActivity) {
		// A null or finishing activity is never shown an ad.
		return currentActivity != null && !currentActivity.isFinishing();
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isAdLoading() {
		return false;
	}

	@Override
	protected boolean isAdReady() {
		return adReady;
	}
}
