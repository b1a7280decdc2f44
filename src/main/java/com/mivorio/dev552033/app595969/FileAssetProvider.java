/*
 * Serves the app's bundled assets read-only through a content provider, using the URI path without
 * its leading slash as the asset name. Both open methods hand back an asset descriptor, and query
 * reports the name, the size when it can be read, and a fixed JPEG type. The insert, update,
 * delete and openFile methods return 0 or null. onCreate fills the shared asset manager, which
 * every other method reads.
 */
package com.mivorio.dev552033.app595969;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;
	
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever asset it names.
		return "image/jpeg";
		
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Dropping the first character turns a URI path such as "/img/a.jpg" into the asset name
		// "img/a.jpg".
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
				// Any I/O failure is reported as a missing file, with a localized message that
				// includes the URI.
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}

        throw new FileNotFoundException(buildErrorMessage(uri));
        
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		AssetFileDescriptor afd = null;
		long size = 0;
		if (path != null) {
			try {
				// The descriptor is opened only to read its length and is closed right away.
				afd = assets.openFd(path);
				if (afd != null) {
					size = afd.getLength();
					afd.close();
				}
			} catch (IOException e) {
				// trying to get a file for which no asset exists
			}
		}
		MatrixCursor result;
		// The size stays 0 when the asset is missing or unreadable, and the SIZE column is then
		// left out.
		if (size == 0) {
			result = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME,  MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
			// DISPLAY_NAME and DATA both hold the URI's last path segment.
			result.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		} else {
			result = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
			result.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
