package solnenor.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: Robolectric is the host, and this does the host's part and no more. It
 * installs a handful of apps, launches MainActivity as a phone's launcher would, follows its
 * intent to HomeActivity, writes the home screen to target/home.png and prints each page's apps
 * and the five taskbar slots. Run it with: mvn -B -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        String[][] installed = {{"com.android.dialer", "Phone"}, {"com.android.contacts", "Contacts"},
                {"com.android.chrome", "Chrome"}, {"com.android.camera2", "Camera"},
                {"com.google.android.apps.maps", "Maps"}, {"com.android.calculator2", "Calculator"},
                {"com.android.deskclock", "Clock"}, {"com.example.notes", "Notes"}};
        for (String[] app : installed)
            TestApps.install(app[0], app[1], !app[0].startsWith("com.example"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = home.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + file.getAbsolutePath());
        for (int i = 0; i < HomeActivity.appsList.size(); i++) {
            List<String> names = new ArrayList<>();
            for (AppDetail app : HomeActivity.appsList.get(i))
                names.add(app.appName.toString());
            System.out.println("Page " + (i + 1) + ": " + names);
        }
        System.out.println("Taskbar: " + Settings.getTaskOne(home) + ", " + Settings.getTaskTwo(home) + ", "
                + Settings.getTaskThree(home) + ", " + Settings.getTaskFour(home) + ", " + Settings.getTaskFive(home));
    }
}
