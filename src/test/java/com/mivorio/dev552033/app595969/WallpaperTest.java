/*
 * Tests the set-as-wallpaper flow. With storage permission, each request copies the photo asset
 * into a "Funny Photoshop" folder under Pictures, using a name not yet taken. It then starts a
 * chooser holding ACTION_ATTACH_DATA for a MediaStore image row. Without permission, it requests
 * permission, shows a rationale dialog first when the package manager says to, and finishes once a
 * grant result arrives. When no activity handles the attach intent, it sets the system wallpaper
 * itself, toasts once on wallpaper-changed broadcasts, and starts ACTION_SET_WALLPAPER once
 * something resolves it. MediaStoreDouble is registered before each test so the app's MediaStore
 * inserts and lookups land in an in-memory list.
 */
package com.mivorio.dev552033.app595969;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The public folder the copies must land in; files written earlier in a test stay there and
	 * decide the next copy's name.
	 */
	final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Funny Photoshop");

	/**
	 * The MediaStore as Android 11 and later answer this app, rows kept by path: Robolectric's
	 * FakeMediaProvider refuses the _data column on insert, as Android 10 did.
	 */
	public static class MediaStoreDouble extends ContentProvider {
		/**
		 * Inserted paths in order; a row's id is its index plus 1.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			// A path inserted twice answers with its first id, since indexOf finds the earliest
			// entry.
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The id is the list size after the add, so the first insert gets 1, which matches the
			// query's indexOf + 1.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void useMediaStoreDouble() {
		// Registered afresh before each test, so every test starts with an empty path list under
		// the MediaStore authority.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreDouble());
	}

	void assertSetAsChooser(Activity activity, String copy, String photo) throws Exception {
		// The saved copy must be byte-for-byte the asset it was made from.
		assertArrayEquals(ShareTest.read(app.getAssets().open(ShareTest.PHOTOS + photo)),
				ShareTest.read(new FileInputStream(new File(folder, copy))));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The attach intent's data must be a row under the external images URI, such as one
		// MediaStoreDouble returned on insert.
		assertTrue(attach.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
	}

	@Test
	public void withPermissionEachSetSavesAUniqueCopyAndOffersIt() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery87381_Content viewer = PhotoViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// Successive copies are named wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg, since each
		// earlier file still exists.
		assertSetAsChooser(viewer, "wallpaper.jpg", "photo_2.jpg");
		// As with sharing, the viewer's long-press item copies the current photo whatever its id.
		viewer.onContextItemSelected(ShareTest.contextItem(1, 0));
		assertSetAsChooser(viewer, "wallpaper1.jpg", "photo_2.jpg");

		Activity index = AppStart.launch();
		index.onContextItemSelected(ShareTest.contextItem(1, 2));
		// The index uses the id as position: 2 copies photo_3.jpg.
		assertSetAsChooser(index, "wallpaper2.jpg", "photo_3.jpg");
	}

	@Test
	public void withoutPermissionItIsRequestedAndAGrantSetsIt() throws Exception {
		Gallery87381_Content viewer = PhotoViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
		// Without a grant the click only requests the permission and writes nothing.
		assertFalse(new File(folder, "wallpaper.jpg").exists());

		// With a rationale due, the second click shows a dialog instead; its positive button makes
		// the request, and idling runs that posted work.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int requestCode = shadowOf(viewer).getLastRequestedPermission().requestCode;

		shadowOf(app).grantPermissions(STORAGE);
		// The result is delivered by hand with the request code the activity used; a grant there
		// must finish the pending copy and chooser.
		viewer.onRequestPermissionsResult(requestCode, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAsChooser(viewer, "wallpaper.jpg", "photo_2.jpg");
	}

	@Test
	public void withNoSetAsAppItFallsBackAndToastsOnceWhenTheWallpaperChanges() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// With activity checks on, starting an intent nothing resolves fails, so ATTACH_DATA has
		// no handler and the app must fall back.
		shadowOf(app).checkActivities(true);
		Gallery87381_Content viewer = PhotoViewerTest.openViewer(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// The fallback sets the system wallpaper bitmap itself and starts no activity.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertNull(shadowOf(viewer).getNextStartedActivity());

		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts must produce exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ResolveInfo wallpaperPicker = new ResolveInfo();
		wallpaperPicker.activityInfo = viewer.getPackageManager().resolveActivity(viewer.getIntent(), 0).activityInfo;
		// Points ACTION_SET_WALLPAPER at an existing activity so it resolves; the next click must
		// then start that intent instead of setting the bitmap.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperPicker);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
	}
}
