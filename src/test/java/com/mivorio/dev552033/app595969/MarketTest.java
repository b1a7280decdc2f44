package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	final Application app = RuntimeEnvironment.getApplication();

	String openedLink() {
		// Takes the oldest started intent off the shadow's queue, so each check consumes the one
		// it reads.
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void aPlainDeviceOpensThePlayLinkThenItsWebBackupThenToasts() {
		new Market99215().runIntent(app);
		assertEquals("market://details?id=com.mivorio.dev552033.app595969", openedLink());

		shadowOf(app).checkActivities(true);
		String backup = "http://play.google.com/store/apps/details?id=com.mivorio.dev552033.app595969";
		ResolveInfo browser = new ResolveInfo();
		// Borrows the app's own launcher activity as the handler, only so that the backup URL
		// resolves.
		browser.activityInfo = app.getPackageManager().resolveActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 0).activityInfo;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(backup)), browser);
		new Market99215().runIntent(app);
		assertEquals(backup, openedLink());

		// With the handler gone neither link resolves, so openMarketLink ends in the toast.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(backup)), app.getPackageName());
		new Market99215().runIntent(app);
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAmazonDeviceOpensTheAmazonLinkOrToastsWithoutAnId() {
		ShadowBuild.setManufacturer("Amazon");
		new Market99215().runIntent(app);
		assertEquals("amzn://apps/android?p=com.mivorio.dev552033.app595969", openedLink());

		// The same app with a store link that names no app.
		Context developerLink = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public Resources getResources() {
				Resources resources = super.getResources();
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.Market99215_sublink ? "developer?id=Mivorio" : super.getString(id);
					}
				};
			}
		};
		// That sublink names no package, so getAmazonAppId gives "" and the run must end in the
		// toast with nothing started.
		new Market99215().runIntent(developerLink);
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anAlternateStoreInstallOpensThatStoresLink() {
		// Records the alternate store as installer, which makes isAlternateMarket true.
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.sec.android.app.samsungapps");
		new Market99215().runIntent(app);
		assertEquals("samsungapps://ProductDetail/com.mivorio.dev552033.app595969", openedLink());
	}
}
