/*
 * Drives the app under Robolectric from its manifest launch intent, and lends launch, waitFor and
 * thumbnailsLoaded to the other tests. The start test waits until every visible thumbnail has a
 * drawable, prints the title and thumbnail count, and renders the decor view with native graphics
 * into a PNG. waitFor mixes short sleeps with idling the main looper, since decoding happens off
 * that looper and queued work on it runs only when idled.
 */
package com.mivorio.dev552033.app595969;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, on a phone-sized screen, and saves the screen to
 * target/screen.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		final Activity activity = launch();
		waitFor(() -> thumbnailsLoaded(activity));
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Thumbnails shown: " + grid.getChildCount());

		View screen = activity.getWindow().getDecorView();
		// Example: w360dp at xhdpi (2x) gives a 720 px wide bitmap; the activity was resumed by
		// setup, so the decor view has been measured.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the module root.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The launcher activity, from the manifest's launch intent, created and resumed. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the manifest, so the tests follow whichever activity it marks
		// as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and makes the activity visible.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Runs the main looper until done holds, while AsyncImageLoader's worker decodes. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
		// caller's own checks fail instead.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static boolean thumbnailsLoaded(Activity activity) {
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not loaded, so waitFor keeps going until the first layout adds
		// cells.
		return grid.getChildCount() > 0;
	}
}
