package solnenor.ilauncher.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import solnenor.ilauncher.Constants;

/**
 * Reads and writes the home background. It is kept as Constants.DEFAULT_IMAGE_NAME in a folder of
 * the app's own storage, and that folder is what Settings.setBackgroundImagePath stores.
 */
public class Utils {

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * With useDefault the resource resId is decoded and path is not read. Otherwise the stored
     * image in the folder path is decoded, or null comes back when it is missing or unreadable.
     */
    public Bitmap loadImageFromStorage(String path, boolean useDefault, int resId) {
        if (useDefault)
            return BitmapFactory.decodeResource(context.getResources(), resId);
        File file = new File(path, Constants.DEFAULT_IMAGE_NAME);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Writes bitmap as Constants.DEFAULT_IMAGE_NAME, replacing the earlier one, and returns the
     * folder's path.
     */
    public String saveToInternalStorage(Bitmap bitmap) throws IOException {
        File directory = context.getDir("imageDir", Context.MODE_PRIVATE);
        FileOutputStream fos = new FileOutputStream(new File(directory, Constants.DEFAULT_IMAGE_NAME));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            fos.close();
        }
        return directory.getAbsolutePath();
    }
}
