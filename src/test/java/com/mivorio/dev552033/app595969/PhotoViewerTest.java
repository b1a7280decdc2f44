/*
 * Drives the photo viewer through Robolectric the way a user reaches it. openViewer starts the
 * app, taps a thumbnail in the index's recycler, and builds Gallery87381_Content from the intent
 * that tap started. page and captionVisibility reach into the viewer's pager adapter to get each
 * page fragment's view. The one test checks the opened page's title, caption and photo. It also
 * checks caption toggling across built pages, that hidden captions survive recreation and reach a
 * page built later, and that the home item navigates up to Gallery87381 with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	/** Starts the app and taps the thumbnail at position, as a user does. */
	static ActivityController<Gallery87381_Content> openViewer(int position) throws Exception {
		// getChildAt counts laid-out children, so position must fall among the thumbnails the
		// recycler has already bound.
		Activity index = AppStart.launch();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
		// Pops the intent the tap started; the viewer is then built from that same intent, so it
		// gets whatever extras the index put there.
		Intent intent = shadowOf(index).getNextStartedActivity();
		// setup drives the activity through create, start and resume, so its pager, pages and
		// options menu exist before any assertion.
		return Robolectric.buildActivity(Gallery87381_Content.class, intent).setup();
	}

	static View page(Gallery87381_Content viewer, int position) {
		// Dereferences the adapter's stored fragment reference; only positions the pager has
		// already built are read, which is why position 3 is read only after the pager moves
		// there.
		Fragment fragment = viewer.photoAdapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	static int captionVisibility(Gallery87381_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void showsThePhotoTogglesCaptionsKeepsThemHiddenAndGoesUp() throws Exception {
		ActivityController<Gallery87381_Content> controller = openViewer(1);
		final Gallery87381_Content viewer = controller.get();
		Resources resources = viewer.getResources();
		// The pager opens on the tapped position, here 1.
		assertEquals(1, viewer.photoPager.getCurrentItem());
		final View shown = page(viewer, 1);
		// Title and caption come from the string arrays at the same index as the page, so page 1
		// shows entry 1 of each.
		assertEquals(resources.getStringArray(R.array.Gallery87381_photo_titles)[1], ((TextView) shown.findViewById(R.id.title)).getText().toString());
		assertEquals(resources.getStringArray(R.array.Gallery87381_photo_captions)[1], ((TextView) shown.findViewById(R.id.caption)).getText().toString());
		// The photo's drawable need not be set when the page is first built, so the test waits for
		// it before asserting.
		AppStart.waitFor(() -> ((ImageView) shown.findViewById(R.id.photo)).getDrawable() != null);
		assertNotNull(((ImageView) shown.findViewById(R.id.photo)).getDrawable());

		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Positions 0 to 2 are the current page and both neighbours, all already built, and one
		// toggle hides every one of them at once.
		for (int position = 0; position <= 2; position++) {
			assertEquals(View.INVISIBLE, captionVisibility(viewer, position));
		}
		// Running the main looper lets posted work start; only the visible page's caption
		// animates, while its neighbour is hidden with no animation.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf((View) shown.findViewById(R.id.caption)).getAnimations().size());
		assertEquals(0, shadowOf((View) page(viewer, 2).findViewById(R.id.caption)).getAnimations().size());
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
		assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

		// Captions are hidden a third time so that the state the recreated activity must restore
		// is "hidden".
		shadowOf(viewer).clickMenuItem(R.id.captions);
		Gallery87381_Content recreated = controller.recreate().get();
		assertEquals(View.INVISIBLE, captionVisibility(recreated, 1));
		assertEquals(View.INVISIBLE, captionVisibility(recreated, 2));
		// Page 3 is not built until the pager moves to it; idling lets it attach, and it must come
		// up already hidden.
		recreated.photoPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, captionVisibility(recreated, 3));

		shadowOf(recreated).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(recreated).getNextStartedActivity();
		assertEquals(Gallery87381.class.getName(), up.getComponent().getClassName());
		// Masking with the flag checks only that bit, so other flags on the up intent do not
		// matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
