package com.mivorio.dev552033.app595969;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on a view that still waits for it: the view's tag names the path it waits
 * for, so a recycled view that was rebound to another path is left alone.
 */
final class ImageLoadListener implements AsyncImageLoader.LoadCallback {
	private final ImageView imageView;
	private final String path;

	ImageLoadListener(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	public void onLoaded(BitmapDrawable drawable) {
		// A null tag never matches the path.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as served, so a later callback for the same path
			// does nothing.
			imageView.setTag(null);
		}
	}
}
