package android.app.wallpaper;

/**
 * Fills a hole of the Robolectric host, not of the app: Robolectric 4.18's WallpaperManager shadow
 * names this SDK 36 class, which the SDK 35 android-all lacks, so WallpaperManager failed to load
 * and, with it, droidparts' injection of system services (the adapters' layoutInflater).
 */
public final class WallpaperDescription {
}
