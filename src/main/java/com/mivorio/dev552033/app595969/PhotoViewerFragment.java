package com.mivorio.dev552033.app595969;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The arguments hold the page and
 * its caption state, so a page rebuilt after recreation shows the same.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

	private AsyncImageLoader imageLoader;
	private TextView captionView;

	/**
	 * The loader is kept only on this instance, not in the arguments. A fragment rebuilt after
	 * recreation creates its own in onCreateView.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, AsyncImageLoader loader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		fragment.imageLoader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = (TextView) view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// INVISIBLE keeps the caption's space, so showing it again does not shift the layout.
		captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.INVISIBLE);

		ImageView photoView = (ImageView) view.findViewById(R.id.photo);
		// A long press opens the viewer's context menu.
		getActivity().registerForContextMenu(photoView);
		if (imageLoader == null) {
			imageLoader = AsyncImageLoader.create(getActivity());
		}
		String assetPath = args.getString(ARG_ASSET_PATH);
		// As on the index, the tag names the path the view waits for until the image is set.
		photoView.setTag(assetPath);
		// When load returns an image at once, it is set here and the tag is cleared, so any later
		// callback for this view is ignored.
		BitmapDrawable drawable = imageLoader.load(assetPath, new ImageLoadListener(photoView, assetPath));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			photoView.setTag(null);
		}
		return view;
	}

	/**
	 * A hidden caption is INVISIBLE rather than GONE, so that AnimationStarter still fades it out.
	 */
	public void setCaptionsShown(boolean shown, boolean animate) {
		// The state is stored in the arguments, so a page rebuilt later shows the latest state
		// rather than the one it was created with.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
		// Before onCreateView, only the argument is updated.
		if (captionView != null) {
			captionView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			if (animate) {
				int animationId = shown ? android.R.anim.fade_in : android.R.anim.fade_out;
				// The animation is posted rather than started here, so it runs on a later pass of
				// the view's message loop.
				captionView.post(new AnimationStarter(captionView, AnimationUtils.loadAnimation(captionView.getContext(), animationId)));
			}
		}
	}
}
