/*
 * Sets the device wallpaper from the background image path saved in Settings, falling back to the
 * bundled wp_1 drawable, then opens HomeActivity and closes itself.
 */
package solnenor.ilauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.IOException;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        Bitmap bmImg;
        try {
            solnenor.ilauncher.background.Utils utils = new solnenor.ilauncher.background.Utils(this);
            String path = Settings.getBackgroundImagePath(getApplicationContext());
            // With no saved path, the image is loaded with the flag set to true and the default
            // drawable; a saved path that loads as null is retried the same way.
            if (path == null)
                bmImg = utils.loadImageFromStorage(path, true, R.drawable.wp_1);
            else {
                bmImg = utils.loadImageFromStorage(path, false, R.drawable.wp_1);
                if (bmImg == null)
                    bmImg = utils.loadImageFromStorage(path, true, R.drawable.wp_1);
            }
            // An IOException while setting the wallpaper is only logged, and HomeActivity still
            // starts.
            wallpaperManager.setBitmap(bmImg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        // finish removes this activity, so Back from HomeActivity doesn't return to it.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
