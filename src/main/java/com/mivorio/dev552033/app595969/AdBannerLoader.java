package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banners, which are not part of this build: a slot gets a plain
 * button with a word on it, and its click is tracked as a banner click.
 */
public final class AdBannerLoader {
	private AdBannerLoader() {
	}

	public static void loadBanner(Activity activity, LinearLayout container, int slotIndex) {
		// A screen without this slot's layout gets no banner.
		if (container == null) {
			return;
		}
		Button banner = new Button(activity);
		banner.setText("Ad");
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.trackBannerAd();
			}
		});
		// Clearing first keeps one banner per slot when the same container is loaded again.
		container.removeAllViews();
		container.addView(banner);
	}

	/**
	 * The stand-in banners keep showing while an interstitial is up, so nothing resumes here.
	 */
	public static void onInterstitialFinished() {
	}
}
