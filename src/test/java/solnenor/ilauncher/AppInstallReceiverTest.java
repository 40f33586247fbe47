/*
 * Checks that the manifest declares AppInstallReceiver for both package actions, then drives the
 * receiver by hand through one install and one removal of com.example.notes. After each step the
 * app must appear in, or be gone from, both the drawer grid's adapter and the pages of
 * HomeActivity.appsList. The drawer must also end with as many entries as HomeActivity.apps.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    /**
     * Scans every page. contentEquals compares the String with the CharSequence packageName
     * whatever its concrete type.
     */
    private static boolean onPages(String packageName) {
        for (List<AppDetail> page : HomeActivity.appsList)
            for (AppDetail app : page)
                if (packageName.contentEquals(app.packageName))
                    return true;
        return false;
    }

    /**
     * Reads package names from the drawer's adapter, so the test sees what the grid shows rather
     * than HomeActivity.apps.
     */
    private static List<String> drawer(HomeActivity home) {
        GridView grid = home.findViewById(R.id.apps_list_window);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            packages.add(((AppDetail) grid.getAdapter().getItem(i)).packageName.toString());
        return packages;
    }

    /**
     * Robolectric registers manifest receivers by action alone, so a package broadcast, which
     * carries a package: Uri, is handed to the manifest's receiver here as the system would.
     */
    private static void broadcast(HomeActivity home, String action, String packageName) {
        new AppInstallReceiver().onReceive(home, new Intent(action, Uri.parse("package:" + packageName)));
        // Idling the main looper runs any work the receiver posted, so the checks after each
        // broadcast see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedAppAppearsAndRemovedAppGoes() {
        HomeActivity home = TestApps.startHome().get();
        boolean declared = false;
        // declared becomes true if any registered receiver is an AppInstallReceiver whose filter
        // has both actions.
        for (ShadowApplication.Wrapper wrapper : shadowOf(home.getApplication()).getRegisteredReceivers())
            declared |= wrapper.broadcastReceiver instanceof AppInstallReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)
                    && wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_REMOVED);
        assertTrue(declared);

        TestApps.install("com.example.notes", "Notes", false);
        broadcast(home, Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertTrue(drawer(home).contains("com.example.notes"));
        assertTrue(onPages("com.example.notes"));

        // The activity's intent filter is cleared as well as the package removed, so neither is
        // left for the receiver's rebuild to find.
        shadowOf(home.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.notes", "com.example.notes.Main"));
        shadowOf(home.getPackageManager()).removePackage("com.example.notes");
        broadcast(home, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertFalse(drawer(home).contains("com.example.notes"));
        assertFalse(onPages("com.example.notes"));
        // Equal counts tie the drawer's adapter to HomeActivity.apps after the removal.
        assertEquals(HomeActivity.apps.size(), drawer(home).size());
    }
}
