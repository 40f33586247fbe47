// Stand-in for an Android 16 framework class that Robolectric 4.18.1's ShadowWallpaperManager names
// but the SDK 35 android-all jar lacks; without it WallpaperManager can't load in tests. Test
// class path only.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
