/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * the current photo or set it as wallpaper. The inner adapter builds one PhotoViewerFragment per
 * entry of the photo-file array and keeps weak references to live pages, so the caption flag held
 * here can be pushed to them on toggle, scroll and page change. That flag is saved and restored
 * under the "CaptionState" key. Setting a wallpaper goes from the menu through
 * checkStoragePermission, which may route through the permission request and its result callback,
 * to applyWallpaper. That method either streams the asset straight to WallpaperManager or exports
 * it to public storage and offers it to a chooser. wallpaperPending links a direct wallpaper write
 * to the receiver that shows the success toast.
 */
package com.mivorio.dev552033.app595969;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev552033.app595969.ads.AdSlotIndices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery87381_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Request code for the storage permission; onRequestPermissionsResult only acts on this value.
	 */
	private static final int WALLPAPER_PERMISSION_REQUEST = 2;

	// Variables/UI Elements
	PhotoPagerAdapter photoAdapter;
	PhotoViewPager photoPager;
	int lastPosition = -1;
	/**
	 * Set by checkStoragePermission before the rationale dialog, whose listener reads it later to
	 * issue the request.
	 */
	private int permissionRequestCode;
	private boolean useIndexExtra = true;
	/**
	 * Evaluated once when the activity is constructed; it hides the menu item, suppresses the
	 * context entry and makes applyWallpaper do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * When false, the captions toggle is removed from the options menu.
	 */
	private boolean captionsDefault = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Raised just before a direct WallpaperManager write. It is cleared by the receiver once the
	 * success toast is shown, or by the IOException handler.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsShown = captionsDefault;
	/**
	 * Created in onCreate and handed to every fragment the adapter builds.
	 */
	private AsyncImageLoader imageLoader = null;

	private static ThemeHelper themeHelper = new ThemeHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   

		setToolbarTitle(R.string.Gallery87381_activity_title);
		// A saved state without the key falls back to true, not to captionsDefault.
		if (savedInstanceState != null) {
			this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			this.captionsShown = captionsDefault;
		}

		// Must exist before the adapter is attached, because getItem passes it into each new
		// fragment.
		imageLoader = AsyncImageLoader.create(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		photoPager = (PhotoViewPager)findViewById(R.id.pager);

		// The 16 dp gap between pages is converted to pixels; at a density of 2.0 it becomes 32
		// px.
		photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		photoPager.setAdapter(photoAdapter);

		photoPager.setOnPageChangeListener(this);

		// An "index_position" extra opens the pager on that page without animation; -1, the value
		// when the extra is absent, leaves it on page 0.
		if (useIndexExtra) {
			int startPos = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				startPos = extras.getInt("index_position", -1);
			}
			if (startPos != -1) {
				photoPager.setCurrentItem(startPos, false);
			}
		}

		// Ad
		LinearLayout container = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, container, AdSlotIndices.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items are removed after inflation, so the menu resource must declare both ids.
			if (!captionsDefault) menu.removeItem(R.id.captions);
			if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled) {
			// Share is added in code rather than inflated and is always shown as an action.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			// Wallpaper goes through the storage permission check first, which calls
			// applyWallpaper itself when permission is already held.
			checkStoragePermission();
			result = true;
			break;
		case R.id.captions:
			captionsShown = !captionsShown;
			int currentPage = photoPager.getCurrentItem();
			// The visible page is updated with animation; instantiateItem returns it even if the
			// adapter has no reference yet.
			setFragmentCaptions(currentPage, captionsShown, true);
			for (int i = 0; i < photoAdapter.getCount(); i++) {
				PhotoViewerFragment fragment = null;
				// Other pages are reached through weak references. Positions never instantiated,
				// or whose fragments were cleared or collected, give null and are skipped.
				WeakReference<Fragment> wFragment = photoAdapter.fragmentRefs.get(i);
				if (wFragment != null) {
					fragment = (PhotoViewerFragment)wFragment.get();
				}
				if ((i != currentPage) && (fragment != null)) {
					fragment.setCaptionsShown(captionsShown, false);
				}
			}
			result = true;
			break;
		case R.id.share:
			// The chooser is built for the page currently on screen.
			Intent shareIntent = createShareIntent(photoPager.getCurrentItem());
			startActivity(shareIntent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Context entries share item id 0 and differ only by group id (1 wallpaper, 3 share), so
		// onContextItemSelected dispatches on the group.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		int currentItem = photoPager.getCurrentItem();
		if (currentItem != -1) {
			// Dispatch is by group id because every entry added in onCreateContextMenu has item id
			// 0.
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) checkStoragePermission();
				result = true;
				break;
			case 2:
				result = true;
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(currentItem);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	private Intent createShareIntent(int photoId) {
		Intent finalIntent = null;

		Intent shareIntent = null;
		if (shareEnabled) {

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String assetPath = getPhotoAssetPath(photoId);
			if (assetPath != "") {
				String assetUri = "content://com.mivorio.dev552033.app595969.provider.FileAssetProvider/";
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(assetUri + assetPath)); 
			}
			else shareIntent = null;
		}

		if (shareIntent != null) {
			finalIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return finalIntent;
	}

	/**
	 * Picks between two routes. Below Gingerbread, when WallpaperHelper does not ask for a
	 * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is
	 * exported, resolved to a MediaStore content URI and offered through an ACTION_ATTACH_DATA
	 * chooser.
	 */
	private void applyWallpaper(int selectedPhoto) {

		Uri fileUri = null;

		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.useChooser())) {
				String assetPath = getPhotoAssetPath(selectedPhoto);
				if (assetPath != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// shows the success toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(assetPath);
						WallpaperManager wMan = WallpaperManager.getInstance(this);
						try {
							wMan.setStream(stream);
						} finally {
							// The asset stream is closed even when setStream throws.
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Cleared on failure so a later wallpaper change made elsewhere does not
						// show the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				// Otherwise export the photo as a file and hand it to a chooser

					String assetPath = getPhotoAssetPath(selectedPhoto);
					if (assetPath != "") {
						Uri exportedUri = exportPhotoFile(selectedPhoto, wallpaperEnabled);
						File tempFile = new File(exportedUri.getPath());
						String absolutePath = tempFile.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the exported file's
						// absolute path, to turn the file into a content URI.
						Cursor cur = this.getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] {
										MediaStore.Images.ImageColumns._ID}, 
										MediaStore.Images.ImageColumns.DATA + "=? ",
										new String[] {absolutePath},
										null);

						if (cur != null && cur.moveToFirst()) {
							int imageId = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));

							// For example, a row with _ID 42 gives EXTERNAL_CONTENT_URI followed
							// by "/42".
							fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						}
						else {
							// If the file doesn't exist in the MediaStore, add it now.
							if (tempFile.exists()) {
								// Registers the file with only its path when the media scan has
								// not indexed it yet.
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, absolutePath);

								Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								if (uri != null) {                  
									fileUri = uri;
								}
							}
						}
						// The cursor is closed on both the found and the not-found branch.
						if (cur != null) {
							cur.close();
						}

						if (fileUri != null) {
							// Launch the wallpaper chooser
							Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachIntent.setDataAndType(fileUri, "image/*");
							attachIntent.putExtra("mimeType", "image/*");
							// Lets the app picked in the chooser open the content URI.
							attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent receivingIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
							// The chooser is started in a new task.
							receivingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();
							try {
								startActivity(receivingIntent);
							} catch (ActivityNotFoundException ex) {
								// When no activity can take the chooser, a helper-provided handler
								// is preferred; otherwise the asset is written directly, as on the
								// older route.
								if (WallpaperHelper.hasFallbackHandler()) {
									WallpaperHelper.openFallbackHandler(this);
								}
								else {
									// Fall through to setting the wallpaper directly
									try {
										if (assetPath != "") {
											InputStream stream;
											try {
												wallpaperPending = true;
												stream = getResources().getAssets().open(assetPath);
												WallpaperManager wMan = WallpaperManager.getInstance(this);
												try {
													wMan.setStream(stream);
												} finally {
													stream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe) {
									}
								}
							}
						}
						else {
							// The photo could not be exported or registered: nothing can be offered.
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
			}
		}
	}

	/**
	 * WRITE_EXTERNAL_STORAGE is needed because export writes to public storage. When granted, the
	 * current page is applied at once. Otherwise the request is made, preceded by a rationale
	 * dialog when the platform asks for one, and the answer arrives in onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		this.permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
		if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							// Uses the stored code, which equals WALLPAPER_PERMISSION_REQUEST, so
							// the result reaches the matching case.
							ActivityCompat.requestPermissions(Gallery87381_Content.this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
							break;

						}
					}
				};

				String rationale = this.getString(R.string.file_save_permission_request);

				// Both buttons share one listener, but only the positive one acts; cancel leaves
				// the wallpaper unset.
				new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, dialogListener)
				.setNegativeButton(android.R.string.cancel, dialogListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						WALLPAPER_PERMISSION_REQUEST);
			}
		}
		else {
			this.applyWallpaper(photoPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case WALLPAPER_PERMISSION_REQUEST: {
			// An empty grantResults array, as for an interrupted request, counts as a denial. The
			// wallpaper is taken from whichever page is current when the answer comes back.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(photoPager.getCurrentItem());
			}
			return;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Copies the asset into a public Pictures subfolder under a name not yet taken, then asks the
	 * media scanner to index it. As a wallpaper the name is "wallpaper" plus the asset's
	 * extension, so "cat.png" becomes "wallpaper.png" and then "wallpaper1.png".
	 */
	private Uri exportPhotoFile(int selectedPhoto, boolean asWallpaper) {
		File tempFile = null;
		Uri fileUri = null;

		String fileHint = "image";
		String fileType = ".jpg";

		String assetPath = getPhotoAssetPath(selectedPhoto);
		if (assetPath != "") {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) { 
				String fileName = uri.getLastPathSegment();  
				// Takes the extension from the last dot, so "a.b.jpg" gives ".jpg".
				fileType = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper) {
					if ((fileName != null) && (!"".equals(fileName))) {
						fileHint = "wallpaper";
						fileType = fileName.substring(fileName.lastIndexOf("."));                     
					}
					else {
						fileHint = "wallpaper";
						fileType = ".jpg";                    
					}
				}
				else {
					if ((fileName != null) && (!"".equals(fileName))) {
						fileHint = fileName;
					}
					else {
						fileHint = "image";
						fileType = ".jpg";                    
					}
				}

				File path;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Funny Photoshop");
				}
				else {
					// Older builds assemble the Pictures path under the external storage root by
					// hand.
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Funny Photoshop");
				}

				if (!path.exists()) {
					// mkdirs also creates any missing parent directories.
					path.mkdirs();  
				}

				String targetUrl = path.getAbsolutePath();
				if (targetUrl != null) {
					targetUrl = buildUniqueFileUrl(targetUrl, fileHint, fileType);
				}

				if (targetUrl != null) {
					fileUri = Uri.parse(targetUrl);
					if (fileUri != null) tempFile = new File(fileUri.getPath());
				}

				if (tempFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(afd, tempFile);
						// The scan lets MediaStore index the file; applyWallpaper's query depends
						// on that or inserts the row itself.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fileUri);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fileUri;
	}

	private static String buildUniqueFileUrl(String directory, String baseName, String extension) {
		String candidate = baseName + extension;
		File file = new File(directory, candidate);
		int number = 0;
		while (file.exists()) {
			number++;
			candidate = baseName + number + extension;
			file = new File(directory, candidate);
		}
		return "file://" + directory + File.separator + candidate;
	}

	/**
	 * Copies in 8 KB chunks through buffered streams and closes both in finally. Any IOException
	 * is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File newFile) throws IOException {
		BufferedInputStream is = null;
		BufferedOutputStream os = null;

		try {
			byte[] buffer = new byte[8192];
			int len;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(newFile));
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a pager index to its asset path. For example, entry "p1.jpg" at index 0 gives
	 * "Gallery87381/gallery_595969_552033_87381/p1.jpg". An index outside the array returns "",
	 * which callers treat as no photo.
	 */
	private String getPhotoAssetPath(int selectedPhoto) {
		String result = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery87381_photo_files);
		if ((selectedPhoto >= 0) && (selectedPhoto < photoFiles.length)) {
			if (photoFiles[selectedPhoto] != "") {
				result = "Gallery87381/gallery_595969_552033_87381/" + photoFiles[selectedPhoto];
			}
		}
		return result;
	}

	/**
	 * Out-of-range indices are ignored, which covers position + 1 on the last page.
	 * instantiateItem also refreshes the adapter's weak reference for the position.
	 */
	private void setFragmentCaptions(int selectedPhoto, boolean captionState, boolean animate) {
		if ((selectedPhoto >= 0) && (selectedPhoto < photoAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(photoPager, selectedPhoto);
			if (fragment != null) fragment.setCaptionsShown(captionState, animate);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the outgoing page and the one sliding in from the right get the
		// current state, so neither shows stale captions.
		setFragmentCaptions(position, captionsShown, false);
		setFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		photoPager.e = null;
		setFragmentCaptions(position, captionsShown, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Same key and default as in onCreate.
		if (savedInstanceState != null) this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Written after super so the key sits in the bundle returned to onCreate and
		// onRestoreInstanceState.
		if (savedInstanceState != null) savedInstanceState.putBoolean("CaptionState", captionsShown);
	}

	/**
	 * Fires on every wallpaper change on the device; the toast appears only while this activity
	 * has a direct write pending.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is offered only when the "material" theme is enabled.
		return (themeHelper.isThemeEnabled(this, "material"));
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other style passes through
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();

		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		else
			return result;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery87381_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * The page count is the length of the photo-file array. fragmentRefs holds weak references by
	 * position so the caption toggle can reach live pages without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getResources().getStringArray(R.array.Gallery87381_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds the page from the file, title and caption arrays at the same index, so the
			// title and caption arrays must be at least as long as the file array.
			PhotoViewerFragment f = null;
			Resources r = getResources();

			if (r != null) {
				String[] photoFiles = r.getStringArray(R.array.Gallery87381_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery87381_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery87381_photo_captions);

				if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {

					f = PhotoViewerFragment.newInstance("Gallery87381/gallery_595969_552033_87381/" + photoFiles[position],
							photoTitles[position],
							photoCaptions[position],
							captionsShown,
							imageLoader
							);
				}
			}
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the existing fragment or a new one from getItem. Any earlier reference
			// for the position is cleared and replaced.
			Object created = super.instantiateItem(container, position);
			if (created != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)created;
				WeakReference<Fragment> wFragment = fragmentRefs.get(position);
				if (wFragment != null) {
					wFragment.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return created;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The reference is cleared but its key stays in the map, so later lookups for the
			// position yield null.
			WeakReference<Fragment> wFragment = fragmentRefs.get(position);
			if (wFragment != null) {
				wFragment.clear();
			}
		}
	}
}
