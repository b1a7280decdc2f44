/*
 * Holds a caller's action while an interstitial ad is shown and decides, from the subclass's
 * getAdStatus, when the action runs: at once, together with the ad, or when the host activity
 * pauses or stops. Each time the action is run this way, AdBannerLoader.onInterstitialFinished is
 * called. Static fields keep audio-pause state shared by every instance and updated by the nested
 * receiver.
 */
package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	private Runnable pendingAction;

	static AudioServiceReceiver audioReceiver;
	static Context appContext;
	static boolean audioPaused;
	static AudioItem pausedAudioItem;
	boolean autoShow = true;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String stateName = intent.getStringExtra("");
					PlaybackStates.State currentState = PlaybackStates.State.valueOf(stateName);
					switch (currentState) {
					case Paused:
						if (audioPaused) {
							pausedAudioItem = intent.getParcelableExtra("");
							audioPaused = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Runs the stored action at most once; clearing it afterwards makes repeated calls harmless.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract int getAdStatus();
	protected abstract boolean canShowOnActivity(Activity currentActivity);

	protected void onAdDismissed() {

	}

	protected final void onActivityStopped() {
		// On stop the action runs only for ACTION_ON_PAUSE_OR_STOP. Whichever of pause or stop
		// comes first runs it, and the other finds nothing pending.
		if (getAdStatus() == AdState.ACTION_ON_PAUSE_OR_STOP) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	protected final void onActivityPaused() {
		if ((getAdStatus() == AdState.ACTION_ON_PAUSE) || (getAdStatus() == AdState.ACTION_ON_PAUSE_OR_STOP)) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	protected abstract void loadAd();
	protected abstract boolean isAdLoading();
	protected abstract boolean isAdReady();
	/**
	 * Returns whether an ad was ready. ACTION_FIRST runs the action at once. A missing ad or
	 * ACTION_WITH_AD also runs it, which does nothing if it already ran. Other states keep it
	 * until the activity pauses or stops.
	 */
	public final boolean showAd(Runnable action) {
		boolean result;

		pendingAction = action;
		if (getAdStatus() == AdState.ACTION_FIRST) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}
		result = isAdReady();
		if (!result || getAdStatus() == AdState.ACTION_WITH_AD) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}

		return result;
	}
}
