/*
 * Launches the index screen and checks its class and title, that the grid shows one cell per entry
 * of the thumbnail file array with each image decoded 160 px wide, and that tapping the third cell
 * starts the content activity with that cell's position.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	@Test
	public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
		final Activity index = AppStart.launch();
		assertEquals(Gallery87381.class, index.getClass());
		assertEquals("Funny Photoshop", index.getTitle().toString());
		AppStart.waitFor(() -> AppStart.thumbnailsLoaded(index));

		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
		String[] thumbnails = index.getResources().getStringArray(R.array.Gallery87381_photo_index_files);
		// RecyclerView holds views only for visible cells, so this equality needs every thumbnail
		// to fit on the default test screen.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			assertEquals(160, bitmap.getWidth());
		}

		grid.getChildAt(2).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery87381_Content.class.getName(), started.getComponent().getClassName());
		// The position is zero-based: the third cell sends 2.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}
}
