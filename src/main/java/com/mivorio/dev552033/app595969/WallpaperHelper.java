package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device how a wallpaper can be set: through the "set as" chooser, or, when no
 * activity takes that chooser, through the system's set-wallpaper screen.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	public static boolean useChooser() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setType("image/*");
		// Only an image type is given, so any activity that takes image data counts.
		return resolves(intent);
	}

	public static boolean hasFallbackHandler() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openFallbackHandler(Activity activity) {
		// Call this only after hasFallbackHandler returns true. Otherwise startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// Resolving without starting lets callers choose a path before anything opens. Null means
		// no activity takes the intent.
		return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
	}
}
