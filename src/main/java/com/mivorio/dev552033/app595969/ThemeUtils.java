package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeUtils {
	private ThemeUtils() {
	}

	/**
	 * The theme the manifest gives the activity, or the application's theme when it gives none.
	 */
	public static int getThemeResId(Context context) {
		if (context instanceof Activity) {
			try {
				// getThemeResource already falls back to the application's theme when the activity
				// declares none.
				return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
			} catch (PackageManager.NameNotFoundException e) {
				// not declared: fall back to the application's theme
			}
		}
		// This gives 0 when the application declares no theme either.
		return context.getApplicationInfo().theme;
	}
}
