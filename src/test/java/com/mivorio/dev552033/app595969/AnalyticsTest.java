/*
 * Follows one analytics session through an app run: the launch event recorded when the application
 * starts, a page view when the index screen starts, a banner click, and no further events once the
 * session ends. Every event and the session carry the package name.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.LinearLayout;

import com.flurry.android.a;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	static final String PACKAGE = "com.mivorio.dev552033.app595969";

	@Test
	public void theSessionFromAppStartRecordsLaunchPageViewsAndBannerClicksUntilItEnds() throws Exception {
		List<String> events = a.eventNames();
		assertEquals("app_launch", events.get(0));
		assertEquals(PACKAGE, a.eventParameters().get(0).get("package_name"));
		assertEquals(PACKAGE, a.sessionParameters().get("package_name"));

		Activity index = AppStart.launch();
		assertEquals("page_view", events.get(1));
		assertEquals("Photo Index", a.eventParameters().get(1).get("activity_type"));

		LinearLayout banner = (LinearLayout) index.findViewById(R.id.contentAdLayout);
		banner.getChildAt(0).performClick();
		assertEquals("banner_ad", events.get(2));
		assertEquals(PACKAGE, a.eventParameters().get(2).get("package_name"));

		AnalyticsTracker.endSession();
		assertFalse(AnalyticsTracker.isSessionActive());
		// Once the session has ended, neither a banner click nor a page view may add to the three
		// events recorded while it ran.
		banner.getChildAt(0).performClick();
		AnalyticsTracker.trackPageView("Photo");
		assertEquals(3, events.size());
	}
}
