package com.mivorio.dev552033.app595969;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
	private ScreenUtils() {
	}

	/**
	 * The width a grid is laid out for: the screen's width when held upright.
	 */
	public static int getPreferredGridWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: 1080 x 1920 and 1920 x 1080 both give 1080, so the value stays the same across
		// rotation.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Columns are added only when the screen is wider than the preferred grid width.
	 */
	public static boolean shouldAdjustColumns(Context context) {
		// This is true only when the width exceeds the shorter side, that is, in landscape.
		return context.getResources().getDisplayMetrics().widthPixels > getPreferredGridWidth(context);
	}
}
