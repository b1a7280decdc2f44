/*
 * Checks smaller parts: ColumnGridLayoutManager's span count at various grid widths and after
 * reattaching, ItemArray's bounded storage, equality and toString, Glide's decode format, when
 * InterstitialHelper runs a held action under each AdState, a tap that waits for the index to
 * pause behind a ready ad, and the audio receiver's paused flag. The helper is a shared singleton,
 * so noAdReady puts its fields back after each test to keep tests independent.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	final InterstitialHelper helper = InterstitialHelper.getInstance();

	@After
	public void noAdReady() {
		helper.adReady = false;
		helper.adStatus = AdState.ACTION_WITH_AD;
	}

	/** The span count a two-column manager picks when attached to a grid of the given width. */
	static int spanCountAt(int width) {
		return spanCountAt(width, false);
	}

	static int spanCountAt(int width, boolean attachedAgain) {
		// A bare activity supplies a content view to attach to; a width of 0 skips the early
		// layout and leaves the width to the first layout pass.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView grid = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		grid.setLayoutManager(manager);
		if (width > 0) {
			grid.layout(0, 0, width, 100);
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		content.addView(grid);
		// Idling the main looper lets the pending layout pass run before the span count is read.
		shadowOf(Looper.getMainLooper()).idle();
		if (attachedAgain) {
			content.removeView(grid);
			// Detaching and attaching again checks that the count is not recomputed from the
			// already widened value.
			content.addView(grid);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return manager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-mdpi")
	public void columnGridWidensToThePreferredColumnWidth() {
		// 360 / 2 = 180 px columns: 1080 px gives 6 (7 would be 154), 800 px ties 4 and 5 and keeps 4.
		assertEquals(6, spanCountAt(1080));
		assertEquals(4, spanCountAt(800));
		// Not laid out when attached: the 640 px content width is read after the first layout.
		assertEquals(4, spanCountAt(0));
		// Attached again once laid out at 640 px: still counted from two columns, not from six.
		assertEquals(4, spanCountAt(1080, true));
	}

	@Test
	public void columnGridKeepsItsSpanCountOnAnUprightScreen() {
		// Default test qualifiers are portrait, where width equals the preferred grid width and
		// shouldAdjustColumns is false, so the constructor's two columns stay.
		assertEquals(2, spanCountAt(1080));
	}

	@Test
	public void itemArrayStoresWithinCapacityAndComparesByContent() {
		Item item = new Item("x");
		ItemArray first = new ItemArray(3);
		ItemArray second = new ItemArray(3);
		assertEquals(first, second);
		// Indices 3 and -1 lie outside capacity 3 and are dropped, so first still equals second,
		// which set only index 1.
		first.set(1, item);
		first.set(3, item);
		first.set(-1, item);
		second.set(1, item);
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
		// toString lists slots up to the highest one written, here 0 and 1.
		assertEquals(ItemArray.class.getName() + "{0:null, 1:x}", first.toString());
		assertNull(first.get(3));

		first.set(1, null);
		assertEquals(ItemArray.class.getName() + "{0:null, 1:null}", first.toString());
		// The nulled slot stays listed, and first now differs from second, which still holds x.
		assertNotEquals(first, second);
		ItemArray allocated = new ItemArray(3);
		allocated.set(0, null);
		// Writing even a null allocates storage, and an allocated array differs from one never
		// written.
		assertNotEquals(new ItemArray(3), allocated);
	}

	@Test
	public void glideFindsTheModuleAndDecodesInArgb8888() {
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// getDecodeFormat isn't public, so it is called by reflection; PREFER_ARGB_8888 shows the
		// app's Glide module was found and applied.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(glide, "getDecodeFormat"));
	}

	@Test
	public void eachAdStateRunsTheActionAtItsTime() {
		// For each status, with no ad and with one ready: runs after showAd, after stop, after pause.
		int[][][] expected = {
			{ { 1, 1, 1 }, { 1, 1, 1 } },
			{ { 1, 1, 1 }, { 1, 1, 1 } },
			{ { 1, 1, 1 }, { 0, 0, 1 } },
			{ { 1, 1, 1 }, { 0, 1, 1 } } };
		// A one-element array lets the lambda change the count.
		final int[] runs = new int[1];
		Runnable action = () -> runs[0]++;
		// Each status is tried with no ad and with a ready ad; showAd returns true only when one
		// is ready, and with no ad the action runs at once under every status.
		for (int status = AdState.ACTION_FIRST; status <= AdState.ACTION_ON_PAUSE_OR_STOP; status++) {
			for (int ready = 0; ready <= 1; ready++) {
				helper.adStatus = status;
				helper.adReady = ready == 1;
				runs[0] = 0;
				assertEquals(ready == 1, helper.showAd(action));
				int afterShow = runs[0];
				// Stop comes before pause here, the reverse of the platform's order, so a ready ad
				// tells the two pause states apart: ACTION_ON_PAUSE gives {0, 0, 1}, running only
				// at the pause, and ACTION_ON_PAUSE_OR_STOP gives {0, 1, 1}, running already at
				// the stop.
				helper.onActivityStopped();
				int afterStop = runs[0];
				helper.onActivityPaused();
				assertArrayEquals(expected[status][ready], new int[] { afterShow, afterStop, runs[0] });
			}
		}
	}

	@Test
	public void aTapBehindAReadyAdOpensThePhotoWhenTheIndexPauses() throws Exception {
		// A ready ad under ACTION_ON_PAUSE makes the helper hold the tap's action until the index
		// pauses.
		helper.adReady = true;
		helper.adStatus = AdState.ACTION_ON_PAUSE;
		Activity index = AppStart.launch();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performClick();
		// Nothing is started yet, because the action waits behind the ad.
		assertNull(shadowOf(index).getNextStartedActivity());
		// The pause reaches MivorioActivity.onPause, which forwards to the helper, and the held
		// startActivity runs.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(index);
		assertEquals(Gallery87381_Content.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAudioReceiverTakesThePausedItemOnlyOnPaused() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		// Starting from true shows which broadcast clears the flag: a Playing state leaves it set,
		// a Paused state clears it.
		InterstitialHelperBase.audioPaused = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.audioPaused);
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.audioPaused);
	}
}
