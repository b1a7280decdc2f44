package com.mivorio.dev552033.app595969;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class ImageUtils {
	private ImageUtils() {
	}

	/**
	 * Returns null when the stream holds no image that can be decoded.
	 */
	public static Bitmap decodeStream(InputStream stream) {
		// The caller keeps the stream and closes it.
		return BitmapFactory.decodeStream(stream);
	}
}
