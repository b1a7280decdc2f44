package android.app.wallpaper;

/**
 * Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the
 * SDK 35 android-all jar lacks; without it WallpaperManager can't be loaded under the tests.
 */
public final class WallpaperDescription {
}
