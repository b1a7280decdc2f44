package com.mivorio.dev552033.app595969;

/**
 * When InterstitialHelperBase runs its pending action: before the ad check, together with a
 * ready ad, or when the host activity pauses (or pauses or stops) behind a ready ad.
 */
public final class AdState {
	/**
	 * The values run 0 to 3 without gaps, and the tests loop from ACTION_FIRST to
	 * ACTION_ON_PAUSE_OR_STOP.
	 */
	public static final int ACTION_FIRST = 0;
	public static final int ACTION_WITH_AD = 1;
	public static final int ACTION_ON_PAUSE = 2;
	public static final int ACTION_ON_PAUSE_OR_STOP = 3;

	private AdState() {
	}
}
