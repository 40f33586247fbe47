/*
 * Covers the wallpaper chooser from gallery result to display: a picked image is saved in the
 * folder stored in Settings, the screen finishes, and MainActivity's wallpaper and HomeActivity's
 * backdrop then both use it. A cancelled pick stores no folder, and a stored folder that lacks the
 * image makes MainActivity fall back to wp_1. pick() opens the chooser and answers its ACTION_PICK
 * with the given result, and wallpaperAfterStart() runs MainActivity and reads back the system
 * wallpaper.
 */
package solnenor.ilauncher.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import solnenor.ilauncher.Constants;
import solnenor.ilauncher.HomeActivity;
import solnenor.ilauncher.MainActivity;
import solnenor.ilauncher.R;
import solnenor.ilauncher.Settings;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Bitmap wallpaperAfterStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Opens the picker from the gallery button and hands back resultCode with data. */
    private BackgroundSelection pick(int resultCode, Intent data) {
        BackgroundSelection screen = Robolectric.buildActivity(BackgroundSelection.class).setup().get();
        screen.findViewById(R.id.btn_gallery).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(screen).receiveResult(picker, resultCode, data);
        return screen;
    }

    @Test
    public void pickedImageIsStoredAndBecomesTheWallpaper() throws Exception {
        // A 40x30 image gives the sizes the later checks look for.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // Written as a PNG into the cache dir so it can be handed back as a file Uri.
        File file = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        BackgroundSelection screen = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        String folder = Settings.getBackgroundImagePath(context);
        // The image lands under Constants.DEFAULT_IMAGE_NAME inside the stored folder.
        assertTrue(new File(folder, Constants.DEFAULT_IMAGE_NAME).isFile());
        assertTrue(screen.isFinishing());
        Bitmap wallpaper = wallpaperAfterStart();
        // Only width and height are checked here, not pixels.
        assertEquals(40, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());
        // The home backdrop shows it too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView backdrop = home.findViewById(R.id.img_background);
        assertEquals(40, ((BitmapDrawable) backdrop.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cancelledPickStoresNothing() {
        BackgroundSelection screen = pick(Activity.RESULT_CANCELED, null);

        // On cancel no folder is stored and the chooser stays open.
        assertNull(Settings.getBackgroundImagePath(context));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void storedFolderWithoutItsImageFallsBackToBuiltInWallpaper() {
        // getDir returns a folder that holds no image, so the stored path exists but the image
        // does not.
        File empty = context.getDir("emptyDir", Context.MODE_PRIVATE);
        Settings.setBackgroundImagePath(empty.getAbsolutePath(), context);

        assertTrue(BitmapFactory.decodeResource(context.getResources(), R.drawable.wp_1).sameAs(wallpaperAfterStart()));
    }
}
