/*
 * The screen is built once in onCreate, and its one background Utils serves the preview, the
 * default button and each later save. The gallery result and the default button both end in save,
 * which turns a null bitmap into a toast and otherwise writes the file, stores its folder and
 * returns RESULT_OK.
 */
package solnenor.ilauncher.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import solnenor.ilauncher.R;
import solnenor.ilauncher.Settings;

/**
 * Lets the user pick the home background: an image from the system's picker or the built-in
 * wallpaper. The choice is saved through Utils, its folder is stored with
 * Settings.setBackgroundImagePath and the screen finishes. A cancelled pick changes nothing.
 */
public class BackgroundSelection extends Activity {

    /**
     * Matched in onActivityResult, so results that belong to other requests are ignored.
     */
    public static final int REQUEST_PICK_IMAGE = 0x7d;

    /**
     * Created in onCreate, before the click handlers and onActivityResult use it.
     */
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_selection);
        utils = new Utils(this);

        // The preview shows the current background, or the built-in one when none is stored.
        String path = Settings.getBackgroundImagePath(this);
        // The stored file is read only when a folder is stored. A null current, from no folder or
        // from a missing or unreadable file, falls back to decoding wp_1, and with useDefault the
        // path is not read.
        Bitmap current = path == null ? null : utils.loadImageFromStorage(path, false, R.drawable.wp_1);
        ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(current != null ? current
                : utils.loadImageFromStorage(path, true, R.drawable.wp_1));

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under REQUEST_PICK_IMAGE.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The built-in wallpaper is decoded and saved like a picked image, so the default
                // also becomes a file in the stored folder instead of clearing the stored path.
                save(utils.loadImageFromStorage(null, true, R.drawable.wp_1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result with no content Uri all return here,
        // and the stored background stays as it was.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        Bitmap picked = null;
        try {
            // A stream that can't be opened throws FileNotFoundException, which is an IOException,
            // so picked stays null and save shows the read-failure toast. decodeStream returns
            // null for data it can't decode, which leads to the same toast.
            InputStream in = getContentResolver().openInputStream(data.getData());
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        save(picked);
    }

    private void save(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(this, "Image could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The folder is stored only after the file was written. If the write throws, the
            // stored path is left as it was and the screen stays open.
            Settings.setBackgroundImagePath(utils.saveToInternalStorage(bitmap), this);
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
