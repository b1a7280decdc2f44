/*
 * Answers device questions from platform state: whether wallpaper is supported, whether the maker
 * reports itself as "Amazon", and whether the alternate store installed the app. It also turns a
 * details?id= store link into either store's link, and opens a link with a backup link and then a
 * toast as the last resort. isWallpaperDisabled and isAlternateMarket go through
 * MivorioApplication.getInstance, so they need the application's onCreate to have run.
 */
package com.mivorio.dev552033.app595969;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device reports: its wallpaper support and the store it installs apps from.
 */
public final class DeviceUtils {
	private static final String ALTERNATE_MARKET_INSTALLER = "com.sec.android.app.samsungapps";

	private DeviceUtils() {
	}

	public static boolean isWallpaperDisabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// isWallpaperSupported exists from API 23 (M); on older devices wallpaper is taken as
			// supported.
			return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
		}
		return false;
	}

	public static boolean isAmazonMarket() {
		// Compared ignoring case, so "amazon" matches too.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isAlternateMarket() {
		Context context = MivorioApplication.getInstance();
		// Calling equals on the constant keeps a null installer name from throwing; a null name
		// gives false.
		return ALTERNATE_MARKET_INSTALLER.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
	}

	/**
	 * The Amazon store path of the app a details?id= link names, or "" when the link names none.
	 */
	public static String getAmazonAppId(String link) {
		String packageName = getLinkedPackage(link);
		// Example: details?id=com.x gives android?p=com.x, and a link naming no app gives "".
		return packageName.length() > 0 ? "android?p=" + packageName : "";
	}

	public static String getAlternateMarketLink(Context context, String link) {
		String packageName = getLinkedPackage(link);
		return packageName.length() > 0 ? "samsungapps://ProductDetail/" + packageName : "";
	}

	/**
	 * Views link, or backup when no activity takes link, or shows unable_to_open_market_link.
	 */
	public static void openMarketLink(Context context, String link, String backup) {
		try {
			context.startActivity(viewIntent(context, link));
		} catch (ActivityNotFoundException e) {
			try {
				// Reached only when no activity resolves link; the backup has its own try so that
				// its failure falls through to the toast.
				context.startActivity(viewIntent(context, backup));
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static Intent viewIntent(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	private static String getLinkedPackage(String link) {
		// Links of another kind, such as developer?id=..., name no single app and give "".
		if (!link.startsWith("details?")) {
			return "";
		}
		String packageName = Uri.parse("market://" + link).getQueryParameter("id");
		return packageName == null ? "" : packageName;
	}
}
