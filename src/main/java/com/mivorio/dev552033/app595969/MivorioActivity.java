/*
 * Shared base for the app's screens. onCreate applies the detail style overrides before
 * super.onCreate, then has the subclass set its content and shapes the action bar from the
 * subclass's flags. Up navigation starts the first listed parent with CLEAR_TOP, onStart records a
 * page view under the subclass's type, and onPause and onStop forward to the shared
 * InterstitialHelper so an action it holds back can run then. ThemeHelper matches the manifest
 * theme's resource name.
 */
package com.mivorio.dev552033.app595969;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme overrides, content, action bar with Up, analytics and the
 * interstitial helper's pause and stop hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	public static class ThemeHelper {
		/**
		 * Whether the context's theme is of the named kind, that is its resource name holds the
		 * kind, ignoring case.
		 */
		public boolean isThemeEnabled(Context context, String kind) {
			int themeResId = ThemeUtils.getThemeResId(context);
			// Zero means neither the activity nor the application names a theme, and
			// getResourceEntryName would throw on it.
			if (themeResId == 0) {
				return false;
			}
			String name = context.getResources().getResourceEntryName(themeResId);
			// Example: an entry name DetailThemeLight matches kind "light" or "LIGHT".
			return name.toLowerCase().contains(kind.toLowerCase());
		}
	}

	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// Styles must be on the theme before super.onCreate so the window and inflated views
			// pick them up; true lets the overrides replace values the theme already sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// Content is set before getSupportActionBar is read, so the bar configured is the one in
		// place once content exists.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// A theme without an action bar gives null, and then both toolbar flags are ignored.
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				// The Up arrow appears only when a parent is reachable, the same check
				// onOptionsItemSelected makes.
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			String[] parents = getParentClassNamesArray();
			if (parents != null && parents.length > 0) {
				try {
					// Only the first listed parent is used; CLEAR_TOP closes activities above an
					// existing instance of it instead of stacking a new copy.
					Intent intent = new Intent(this, Class.forName(parents[0]));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
				} catch (ClassNotFoundException e) {
					// no such parent: the item is left to the framework
				}
			}
		}
		// Home presses with no reachable or loadable parent, and all other items, go to the
		// framework.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to a screen records another page view.
		AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the helper run an action held for ACTION_ON_PAUSE or ACTION_ON_PAUSE_OR_STOP.
		InterstitialHelper.getInstance().onActivityPaused();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the helper run an action held for ACTION_ON_PAUSE_OR_STOP; one held for
		// ACTION_ON_PAUSE keeps waiting for a pause.
		InterstitialHelper.getInstance().onActivityStopped();
	}
}
