/*
 * Shows a scrollable grid of photo thumbnails read from app assets, and opens a detail screen at
 * the tapped position. A long-press context menu offers set-as-wallpaper and share. The wallpaper
 * path runs from onContextItemSelected through a storage permission check, possibly a rationale
 * dialog and onRequestPermissionsResult, into applyWallpaper. applyWallpaper copies the asset into
 * a public Pictures folder, registers the copy with MediaStore and offers a "set as" chooser, with
 * a direct WallpaperManager write as fallback. pendingItemId carries the chosen position across
 * the asynchronous permission request. wallpaperPending is shared between the direct-write paths
 * and WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev552033.app595969;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev552033.app595969.ads.AdSlotIndices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery87381 extends MivorioActivity {
	//--------------------------------------------------------------------------------
	private static final int PERMISSIONS_REQUEST_FILE_SAVE = 2;
	/**
	 * Chunk size for copyAssetToFile: each read moves at most 8192 bytes from the asset into the
	 * output file.
	 */
	private static final int BUFFER_SIZE = 8192;

	//--------------------------------------------------------------------------------
	private static MivorioActivity.ThemeHelper activityHelper = new MivorioActivity.ThemeHelper();
	//--------------------------------------------------------------------------------
	int themeResId = -1;

	//--------------------------------------------------------------------------------
	int pendingPermissionRequest;
	/**
	 * Adapter position chosen in the context menu, kept until the permission result arrives so
	 * applyWallpaper knows which photo to use.
	 */
	private int pendingItemId;

	//--------------------------------------------------------------------------------
	private int selectedPosition = -1;
	
	//--------------------------------------------------------------------------------
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * True only between the start of a direct WallpaperManager write and either its IOException or
     * the wallpaper-changed broadcast, so the success toast appears only for wallpapers this
     * activity set itself.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered for the wallpaper-changed broadcast from onCreate to onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();    

	//--------------------------------------------------------------------------------
    private int thumbnailSize = 0;
    /**
     * Number of grid columns derived in onCreate from the display width.
     */
    private int columnCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	
	//--------------------------------------------------------------------------------
	PhotoAdapter photoAdapter;
	
	//--------------------------------------------------------------------------------
	// 0 = list, 1 = grid
	private int layoutType = 1;
	
    //--------------------------------------------------------------------------------
    public class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * The item count equals the length of the index file-name array; images come through this
         * loader, which either returns a ready drawable at once or reports later through the
         * listener.
         */
        private AsyncImageLoader imageLoader = null;
        private Context context;
        
        /**
         * These initialisers run when the adapter is constructed; getResources resolves to the
         * enclosing activity, and the array is read once so positions index straight into it.
         */
        int resourceId = R.array.Gallery87381_photo_index_files;
        Resources resources = getResources();
        String fileNames[] = resources.getStringArray(resourceId);
        
        private final LayoutInflater inflater;

        /**
         * One holder per recycled grid cell; it handles both the tap that opens the detail screen
         * and the long-press menu.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
        	
        	public ThumbnailHolder(View view) {
        		super(view);
        		
        		view.setOnClickListener(this);
        		// The long-press listener is attached only when at least one menu action is
        		// enabled, so a long-press never shows a menu with no entries.
        		if (wallpaperEnabled || shareEnabled) {
        			view.setOnCreateContextMenuListener(this);
        		}
    			
                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                // Forces every thumbnail to a square of thumbnailSize pixels so the cells line up
                // across the row.
                if (thumbnail != null) {
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                	thumbnail.setLayoutParams(params);
                }
        	}

        	@Override
        	public void onClick(View view)
        	{
        		// The current adapter position is passed as "index_position", so the detail screen
        		// opens at the same photo.
        		int position = getAdapterPosition();
                try {
					// The detail activity is looked up by name at runtime; if the class cannot be
					// found the tap is ignored without feedback.
					Class contentClass = Class.forName("com.mivorio.dev552033.app595969.Gallery87381_Content");
	                Intent intent = new Intent(Gallery87381.this, contentClass);
	                // CLEAR_TOP: if the detail activity is already in the task, the activities
	                // above it are finished and that instance is reused.
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	               	intent.putExtra("index_position", position);
	                ActivityStarter.start(Gallery87381.this, intent);
				} catch (ClassNotFoundException e) {
				}
            }

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The group id encodes the action (1 wallpaper, 3 share) and the item id carries
				// the adapter position; onContextItemSelected decodes both, and a NO_POSITION of
				// -1 is handed to the superclass.
				int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                	menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
			}
        }        
        
        public PhotoAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageLoader = AsyncImageLoader.create(context);
        }

        @Override
        public int getItemCount()
        {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
        		// Paths are relative to the assets root, e.g.
        		// "Gallery87381/gallery_595969_552033_87381/" plus the entry at this position.
        		String filePath = "Gallery87381/gallery_595969_552033_87381/" + fileNames[position];

        		ImageLoadListener listener =
                        new ImageLoadListener(thumbnailHolder.thumbnail, filePath);
                // The tag records which path this recycled view is waiting for; when the loader
                // returns a drawable immediately nothing is pending, so the tag is cleared.
                thumbnailHolder.thumbnail.setTag(filePath);

                BitmapDrawable drawable = imageLoader.load(filePath, listener);
                if (drawable != null) {
            		thumbnailHolder.thumbnail.setImageDrawable(drawable);
            		thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates the grid cell layout with the parent's context, without attaching it;
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }
    }

    //--------------------------------------------------------------------------------
    private Uri saveImageToPictures(int which, boolean forWallpaper) {
        Uri uri = null;
    	String assetPath = getAssetPath(which);
    	if (assetPath != "") {
    		uri = Uri.parse(assetPath);
    		if (uri != null) {
            	File dir = null;
    			String fileName = uri.getLastPathSegment();
    			// The extension keeps its dot, e.g. "beach.jpg" gives ".jpg".
    			String ext = fileName.substring(fileName.lastIndexOf("."));
    			String inputFilename;
    			// For wallpapers the base name is always "wallpaper", so repeated saves become
    			// wallpaper.jpg, wallpaper1.jpg and so on.
    			if (forWallpaper) {
    				if ((fileName == null) || ("".equals(fileName))) {
    					inputFilename = "wallpaper";
    					ext = ".jpg";
    				} else {
                		ext = fileName.substring(fileName.lastIndexOf("."));
        				inputFilename = "wallpaper";
    				}
    			} else {
					if ((fileName == null) || ("".equals(fileName))) {
        				inputFilename = "image";
						ext = ".jpg";
					} else {
                		inputFilename = fileName;
					}
    			}
				// getExternalStoragePublicDirectory appeared in API 8 (Froyo); older builds build
				// the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Funny Photoshop");
				}
				else {
				    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Funny Photoshop");
				} 

				if (!dir.exists()) {
					// mkdirs also creates any missing parent folders.
					dir.mkdirs();
				}
				String destinationPath = dir.getAbsolutePath();
				String outputFilePath = null;
				if (destinationPath != null) {
					outputFilePath = uniqueFilePath(destinationPath, inputFilename, ext);
				}
				if (outputFilePath != null) {
					uri = Uri.parse(outputFilePath);
				} else {
					uri = null;
				}
				File file = null;
				if (uri != null) {
					file = new File(uri.getPath());
				}
				if (file != null) {
					try {
	   					// openFd only works for assets stored uncompressed in the package; a
	   					// compressed asset makes it throw, which lands in the catch below.
	   					AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
	   					copyAssetToFile(assetFileDescriptor, file);
	                    // Tell the media scanner about the new file so that it is
	                    // immediately available to the user.
	                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
    	}
    	return uri;
    }

    /**
     * Maps a position to an asset path using a second string array,
     * R.array.Gallery87381_photo_files, which is separate from the thumbnail array, so both arrays
     * must list photos in the same order. An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int which) {
    	String assetPath = "";
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery87381_photo_files);
    	if (photoFiles[which] != "") {
    		assetPath = "Gallery87381/" + "gallery_595969_552033_87381/" + photoFiles[which];
    	}
    	return assetPath;
    }

	private static String uniqueFilePath(String fileDirectory, String prefix, String suffix) {
		int idNum = 0;
		String outputFilePath = "";
		String filename = prefix + suffix;
		File file = new File(fileDirectory, filename);

		while (file.exists()) {
			filename = prefix + (++idNum) + suffix;
			file = new File(fileDirectory, filename);
		}
		outputFilePath = "file://" + fileDirectory + File.separator + filename;

		return outputFilePath;
	}

	/**
	 * Streams the asset into the output file with buffered I/O, closing both streams in finally;
	 * any IOException is logged and rethrown so the caller can react.
	 */
	private static void copyAssetToFile(AssetFileDescriptor inputAssetFileDescriptor, File outputFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[BUFFER_SIZE];

			inputStream = new BufferedInputStream(inputAssetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int len = 0;
			// read returns -1 at end of stream; only len bytes are written because the last chunk
			// is usually shorter than the buffer.
			while ((len = inputStream.read(buffer)) != -1) {
			    outputStream.write(buffer, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
    //--------------------------------------------------------------------------------
    private void applyWallpaper(int which) {
    	// With a chooser available (Gingerbread or newer, or when WallpaperHelper asks for it),
    	// the photo is saved, registered in MediaStore and offered through a "set as" chooser.
    	// Otherwise the asset is written straight to WallpaperManager.
    	Uri uri = null;
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useChooser()) {
	    	    	String assetPath = getAssetPath(which);
	    	    	if (assetPath != "") {
		    	    	// wallpaperEnabled is true here, so the copy is saved under the
		    	    	// "wallpaper" base name.
		    	    	Uri savedUri = saveImageToPictures(which, wallpaperEnabled);
		    	    	File file = new File(savedUri.getPath());
		    	    	String absolutePath = file.getAbsolutePath();
	
		    	    	Cursor cursor = getContentResolver().
			                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                            new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { absolutePath }, null);
			            if (cursor != null && cursor.moveToFirst()) {
		            		int imageId = cursor.getInt(cursor
		            			.getColumnIndex(MediaStore.Images.Media._ID));
		            		uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		            	} else if (file.exists()) {
		            		ContentValues values = new ContentValues();
		            		values.put(MediaStore.Images.Media.DATA, absolutePath);
		            		uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		            	}
			            if (cursor != null) {
			            	cursor.close();
			            }
		
		            	if (uri != null) {   	
		            		// ACTION_ATTACH_DATA lets the user pick which app uses the image, such
		            		// as a wallpaper setter; the grant flags let that app open the content
		            		// Uri.
		            		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		            		intent.setDataAndType(uri, "image/*");
		            		intent.putExtra("mimeType", "image/*");        		
		            		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		            		Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            		// NEW_TASK lets the chooser start in its own task.
		            		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		            		getActivityTitleForAnalytics();
		            		try {
		            			startActivity(chooser);
		            		} catch (ActivityNotFoundException e) {
		            			// No app handles the chooser: use WallpaperHelper's fallback if it
		            			// offers one, otherwise write the asset directly.
		            			if (WallpaperHelper.hasFallbackHandler()) {
		            				WallpaperHelper.openFallbackHandler(this);
		            			} else {
			    	    			try {
			    	    				if (assetPath != "") {
			    	    					try {
		    	                				// The flag is set before writing so the
		    	                				// wallpaper-changed broadcast that follows a
		    	                				// successful setStream finds it set.
		    	                				wallpaperPending = true;
		    	    							InputStream inputStream = getResources().getAssets().open(assetPath);
			    	                			WallpaperManager wm = WallpaperManager.getInstance(this);
			    	                			try {
				    	    		        		wm.setStream(inputStream);
			    	                			} finally {
			    	                				inputStream.close();
			    	                			}
				                				getActivityTitleForAnalytics();
			    	    					} catch (IOException ex) {
			    	    						wallpaperPending = false;
			    	        	    			Toast.makeText(this,
			    	        	    	    	    R.string.failed_to_set_wallpaper,
			    	        	    	    	    Toast.LENGTH_LONG).show();
			    	    					}
			    	    				}
			    	    			} catch (NullPointerException ex) {
			    	    			}
		            			}
		            		}
		            	} else {
		            		// The copy could not be saved or registered: nothing can be offered.
		            		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		            	}
	    	    	}
			} else {
				// Older devices without a chooser: stream the asset straight into the wallpaper;
				// the success toast then comes from WallpaperReceiver.
				String assetPath = getAssetPath(which);
				if (assetPath != "") {
					try {
                		wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(assetPath);
	        			WallpaperManager wm = WallpaperManager.getInstance(this);
	        			try {
		        			wm.setStream(inputStream);
	        			} finally {
	        				inputStream.close();
	        			}
		        		getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
	    	    		Toast.makeText(this,
	    	    	    	R.string.failed_to_set_wallpaper,
	    	    	    	Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    }
    
	@Override
	protected String getActivityTitleForAnalytics() {
		// Title string used both for analytics and, via onCreate, for the toolbar.
		return getString(R.string.Gallery87381_activity_title);
	}

    @Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	//--------------------------------------------------------------------------------
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// Resource array naming the parent activity classes used for navigation.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Parent navigation is available only when the "material" theme is enabled for this
		// activity.
		return activityHelper.isThemeEnabled(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = true;

        // The item id is the adapter position set in onCreateContextMenu; -1 skips this class's
        // handling entirely.
        int position = item.getItemId();
        if (position != -1) {
	        switch (item.getGroupId()) {
	            case 1:
	            	if (wallpaperEnabled) {
		            	// Position and request code are stored first because the permission result
		            	// arrives later, in onRequestPermissionsResult.
		            	pendingPermissionRequest = PERMISSIONS_REQUEST_FILE_SAVE;
		            	pendingItemId = position;
		     			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    		        // The rationale dialog appears when the system suggests explaining the
		    		        // request; only its OK button actually asks for the permission, and
		    		        // Cancel drops the request.
		    		        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		    		        		Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    					String rationale = getString(R.string.file_save_permission_request);
		    					DialogInterface.OnClickListener listener =
		    						new DialogInterface.OnClickListener() {
		    						public final void onClick(DialogInterface dialog, int which) {
		    							switch (which) {
		    							case DialogInterface.BUTTON_POSITIVE:
		    								ActivityCompat.requestPermissions(Gallery87381.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
		    										pendingPermissionRequest);
		    								break;
		    							default:
		    								break;
		    							}
		    						}
		    					};				            		
		    					AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    					AlertDialog dialog = builder.setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
		    					dialog.show();
		     				} else {
		    	       		    ActivityCompat.requestPermissions(this,
		    	    		        	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		    	    		        	PERMISSIONS_REQUEST_FILE_SAVE);
		    				}
		     			} else {
			            	// Permission already granted: apply at once without a round trip
			            	// through the permission callback.
			            	applyWallpaper(pendingItemId);
		    			}
		    		}
	            	break;
	            // Group 2 is never added by this class's menu; it is consumed without action.
	            case 2:
	            	break;
	    		case 3:
	            	if (shareEnabled) {
			        		Intent intent = new Intent(Intent.ACTION_SEND);
			        	   	// The share MIME type is declared as JPEG whatever the file's
			        	   	// extension.
			        	   	intent.setType("image/jpeg");
		            		String assetPath = getAssetPath(position);
		            		if (assetPath != "") {
		            			// Shares through this app's FileAssetProvider authority plus the
		            			// asset path, so the receiving app reads the asset through the
		            			// provider without a copy on storage.
		            			Uri assetUri = Uri.parse("content://com.mivorio.dev552033.app595969.provider.FileAssetProvider/" + assetPath);
			            		intent.putExtra(Intent.EXTRA_STREAM, assetUri);
			            		intent = Intent.createChooser(intent, getString(R.string.share_using));
		            		} else {
		            			intent = null;
		            		}
	
			        	   	if (intent != null) {
			        	   		startActivity(intent);
			        	   	}
	            	}
	            	break;
	    		default:
				    // Groups outside 1 to 3 go to the superclass, whose result decides whether the
				    // event counts as handled.
				    handled = super.onContextItemSelected(item);
	    	}
        } else {
		    handled = super.onContextItemSelected(item);
        }
	
		return handled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Paired with unregisterReceiver in onDestroy; the receiver only shows a toast when
	    // wallpaperPending is set.
	    registerReceiver(wallpaperReceiver, filter);

	    if (themeResId == -1) {
	    	themeResId = ThemeUtils.getThemeResId(this);
	    }

	    setToolbarTitle(R.string.Gallery87381_activity_title);
	    recyclerView = (RecyclerView)findViewById(R.id.recycler);
	    if (recyclerView != null) {
	        // getWidth and getHeight give the display size in pixels.
	        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        
	        // Reset the thumbnail size
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	
	        // Calculate how many columns we need to fill the screen horizontally and adjust to match
	        columnCount = display.getWidth() / thumbnailSize;
	        // Rounds the column count up, then shrinks cells so they fill the width. Example:
	        // 1000x1920 gives thumbnailSize min(333, 640) = 333 and 1000/333 = 3 columns; 3 <
	        // 3.003, so 4 columns, and the final size is 1000/4 = 250. At 1080 wide the size stays
	        // 360 with 3 columns.
	        if (columnCount < (double)display.getWidth() / thumbnailSize) {
	            columnCount++;
	        }
	        thumbnailSize = display.getWidth() / columnCount;
	
	        // Fixed size means adapter changes do not resize the RecyclerView itself.
	        recyclerView.setHasFixedSize(true);
	
	        switch (layoutType) {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	
	            case 1:
	            	layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	
	            default:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	        }
	
	        recyclerView.setLayoutManager(layoutManager);
	
	        // Created after thumbnailSize is final, because each ThumbnailHolder reads it when
	        // constructed.
	        photoAdapter = new PhotoAdapter(this);
	        if (layoutType == 1) {
	            // Only the grid layout gets the spacing decoration, with a spacing value of 4.
	            recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
	        }
	
	        recyclerView.setAdapter(photoAdapter);
	    }

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Loads the banner for the CONTENT slot into contentAdLayout, whether or not the recycler
		// view was found.
		AdBannerLoader.loadBanner(this, adLayout, AdSlotIndices.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
        // Stops wallpaper-changed broadcasts after the activity is torn down; it must match the
        // registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
        	case PERMISSIONS_REQUEST_FILE_SAVE: {
    	        // If request is cancelled, the result arrays are empty.
    	        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
    	        	// OK to save a file on external storage
                	applyWallpaper(pendingItemId);
    	        }
  	        break;
        }
        default:
	       	// Request codes this class did not issue go to the superclass.
	       	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }	
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{	
		super.onStop();
	}
	
	@Override
	protected void setContentView() {
		// The layout must contain R.id.recycler for the gallery to appear; onCreate skips the grid
		// setup when that view is missing.
		setContentView(R.layout.photo_index_main);
	}
	
    //--------------------------------------------------------------------------------
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper changes made through the chooser or by other apps leave the flag false, so
            // they show no toast; clearing the flag makes the toast appear once per direct write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
