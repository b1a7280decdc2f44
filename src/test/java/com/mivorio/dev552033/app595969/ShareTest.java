/*
 * Checks that each of the three share entries starts a chooser: the viewer's menu, the viewer's
 * long-press menu and the index's long-press menu. Each chooser wraps an image/jpeg ACTION_SEND
 * whose EXTRA_STREAM names an asset through FileAssetProvider. The first test then reads that
 * stream back through the content resolver and compares bytes, type, display name and size with
 * the asset itself. The second checks how the provider answers an asset path that does not exist.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static final String PROVIDER = "content://com.mivorio.dev552033.app595969.provider.FileAssetProvider/";
	/**
	 * Asset folder of the photos; a shared URI is PROVIDER + PHOTOS + file name, and a zero-based
	 * position p maps to photo_(p+1).jpg, so position 1 gives photo_2.jpg.
	 */
	static final String PHOTOS = "Gallery87381/gallery_595969_552033_87381/";

	static byte[] read(InputStream in) throws Exception {
		// Copies the whole stream in 4096-byte chunks until read returns -1, then closes it, so
		// callers hand over ownership of the stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The long-press menu's item: the group picks the action, the id the position. */
	static RoboMenuItem contextItem(int group, int position) {
		RoboMenuItem item = new RoboMenuItem(position);
		// Group 3 is the share action here; WallpaperTest uses group 1 for set-as-wallpaper.
		item.setGroupId(group);
		return item;
	}

	static Uri sharedStream(Activity activity) {
		// Each call consumes one started intent, so it must follow exactly one share action or it
		// reads the wrong intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void eachShareEntryStartsAChooserWhoseStreamTheProviderServes() throws Exception {
		Gallery87381_Content viewer = PhotoViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		Uri stream = sharedStream(viewer);
		assertEquals(PROVIDER + PHOTOS + "photo_2.jpg", stream.toString());

		// In the viewer the item's id does not select the photo: id 0 still shares the current
		// photo, the same stream as the menu item.
		viewer.onContextItemSelected(contextItem(3, 0));
		assertEquals(stream, sharedStream(viewer));
		Activity index = AppStart.launch();
		// In the index the id is the position, so 3 shares photo_4.jpg.
		index.onContextItemSelected(contextItem(3, 3));
		assertEquals(PROVIDER + PHOTOS + "photo_4.jpg", sharedStream(index).toString());

		ContentResolver resolver = viewer.getContentResolver();
		byte[] asset = read(viewer.getAssets().open(PHOTOS + "photo_2.jpg"));
		assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
		assertEquals("image/jpeg", resolver.getType(stream));
		// A null projection still yields the display name and size columns; the size must equal
		// the asset's byte count.
		Cursor cursor = resolver.query(stream, null, null, null, null);
		cursor.moveToFirst();
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
	}

	@Test
	public void aMissingAssetIsNotFoundWithTheUnableToOpenText() throws Exception {
		Activity index = AppStart.launch();
		Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
		try {
			// The open must throw FileNotFoundException whose message is unable_to_open_file
			// formatted with the requested URI.
			index.getContentResolver().openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(index.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		// The query still returns a cursor for a missing asset, but without a size column, so
		// getColumnIndex gives -1.
		Cursor cursor = index.getContentResolver().query(missing, null, null, null, null);
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
	}
}
