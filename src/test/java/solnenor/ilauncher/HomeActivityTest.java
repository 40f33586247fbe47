/*
 * Drives HomeActivity end to end with apps installed through TestApps: the pager's pages, the
 * taskbar, drawer search, launch and uninstall, the page-transition dialog and a refused storage
 * permission. HomeActivity keeps its lists in statics (apps for the full drawer, appsList for home
 * pages), which the tests read directly once home has started. Pages 0 and 1 of appsList are the
 * fixed sets AppAttributes builds, and from page 2 on they hold installed apps. The home() helper
 * installs apps and drops the permission screens onCreate opens, and indexOf finds a package's
 * position in the unfiltered drawer list.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reduces apps to their labels so lists compare by content rather than by object identity.
     */
    private static List<String> names(List<AppDetail> apps) {
        List<String> names = new ArrayList<>();
        for (AppDetail app : apps)
            names.add(app.appName.toString());
        return names;
    }

    @Test
    public void homeShowsSettingsShortcutPagesThenInstalledAppsInPagesOf16() {
        // Twenty extra apps guarantee more than one page of 16; the two packages installed next
        // check that those packages are left off the home pages.
        for (int i = 0; i < 20; i++)
            TestApps.install("com.example.app" + (char) ('a' + i), "App " + (char) ('A' + i), false);
        TestApps.install("com.whatsapp", "WhatsApp", false);
        TestApps.install("com.android.chrome", "Chrome", true);
        HomeActivity home = TestApps.startHome().get();

        AppAttributes attributes = new AppAttributes(home);
        assertEquals(names(attributes.appsA), names(HomeActivity.appsList.get(0)));
        assertEquals(names(attributes.appsB), names(HomeActivity.appsList.get(1)));
        // Every launcher activity but the excluded packages, 16 a page.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> shown = new ArrayList<>();
        // The expected order is the package manager's own query order, so this also checks that
        // HomeActivity keeps that order.
        List<ResolveInfo> all = home.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo ri : all)
            if (!ri.activityInfo.packageName.equals("com.whatsapp") && !ri.activityInfo.packageName.equals("com.android.chrome"))
                shown.add(ri.loadLabel(home.getPackageManager()).toString());
        // With at least 20 shown apps, page 2 holds the first 16 and page 3 the rest, and no
        // further page exists.
        assertEquals(shown.subList(0, 16), names(HomeActivity.appsList.get(2)));
        assertEquals(shown.subList(16, shown.size()), names(HomeActivity.appsList.get(3)));
        assertEquals(4, HomeActivity.appsList.size());

        ViewPager pager = home.findViewById(R.id.pagerView);
        // Five pager pages: the settings page at 0, then the four appsList pages; home opens at 1,
        // the first fixed page, not on settings.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof SettingsFragment);
        assertEquals(1, pager.getCurrentItem());
        // The drawer lists every installed app, excluded ones too.
        assertEquals(all.size(), ((GridView) home.findViewById(R.id.apps_list_window)).getAdapter().getCount());
    }

    /** Starts home with the given apps installed, dropping the permission screens onCreate opens. */
    private static HomeActivity home(String... labels) {
        for (String label : labels)
            TestApps.install("com.example." + label.replace(" ", "").toLowerCase(), label, false);
        HomeActivity home = TestApps.startHome().get();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Throwing AssertionError with the package name makes a missing app fail the test with a
     * readable message.
     */
    private static int indexOf(String packageName) {
        for (int i = 0; i < HomeActivity.apps.size(); i++)
            if (HomeActivity.apps.get(i).packageName.toString().equals(packageName))
                return i;
        throw new AssertionError(packageName);
    }

    @Test
    public void taskbarSlotsLaunchTheirTargetsAndLongPressReassignsASlot() {
        HomeActivity home = home("Phone", "Notes");
        ShadowActivity shadow = shadowOf(home);

        // Slot 1 launches the phone package installed by home("Phone", ...), while slot 4 starts a
        // web search instead of an app.
        home.findViewById(R.id.taskbar_1).performClick();
        assertEquals(home.getPackageManager().getLaunchIntentForPackage("com.example.phone").getComponent(),
                shadow.getNextStartedActivity().getComponent());
        home.findViewById(R.id.taskbar_4).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadow.getNextStartedActivity().getAction());

        // A long press on slot 3 arms reassignment; the next drawer tap picks the app, which is
        // saved in Settings and shown as the slot's icon, the very same Drawable instance.
        home.findViewById(R.id.taskbar_3).performLongClick();
        GridView drawer = home.findViewById(R.id.apps_list_window);
        int notes = indexOf("com.example.notes");
        // The position is also passed as the item id.
        drawer.performItemClick(drawer.getAdapter().getView(notes, null, drawer), notes, notes);
        assertEquals("com.example.notes", Settings.getTaskThree(home));
        assertSame(HomeActivity.apps.get(notes).icon, ((ImageView) home.findViewById(R.id.taskbar_3)).getDrawable());
    }

    @Test
    public void drawerFiltersByPrefixSearchesLaunchesAndUninstalls() {
        HomeActivity home = home("Maps", "Mail", "Google Maps");
        ShadowActivity shadow = shadowOf(home);
        GridView drawer = home.findViewById(R.id.apps_list_window);

        // A capital first, as a phone keyboard types it; the search ignores case.
        ((EditText) home.findViewById(R.id.search_field)).setText("Ma");
        // labels() renders every row the filtered adapter reports, so exactly two rows means
        // "Google Maps" is left out: the match is on the start of the label, not anywhere in it.
        List<String> shown = TestApps.labels(drawer, R.id.item_title);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Maps") && shown.contains("Mail"));

        // The search button sends the typed text as the web query, with its case unchanged.
        home.findViewById(R.id.textViewGoogleSearch).performClick();
        Intent search = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Ma", search.getStringExtra(SearchManager.QUERY));

        // This position is in the filtered list, not in the full one.
        int maps = shown.indexOf("Maps");
        drawer.performItemClick(drawer.getAdapter().getView(maps, null, drawer), maps, maps);
        assertEquals(home.getPackageManager().getLaunchIntentForPackage("com.example.maps").getComponent(),
                shadow.getNextStartedActivity().getComponent());

        // The tap cleared the search, so positions are those of the full list again.
        int mail = indexOf("com.example.mail");
        // The listener is called directly with a null row view, so no rendered row is needed.
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, mail, mail);
        ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
        // Uninstall is started for result with EXTRA_RETURN_RESULT, so the outcome comes back to
        // HomeActivity, which then refreshes its lists.
        assertEquals(HomeActivity.UNINSTALL_REQUEST_CODE, uninstall.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.example.mail", uninstall.intent.getDataString());
        assertTrue(uninstall.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));

        // The package manager is changed first, as the system would have done before replying, so
        // the refresh on RESULT_OK re-queries a list without the mail app.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("com.example.mail", "com.example.mail.Main"));
        shadowOf(home.getPackageManager()).removePackage("com.example.mail");
        shadow.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertFalse(names(HomeActivity.apps).contains("Mail"));
        // Only pages from 2 on are checked, since pages 0 and 1 are the fixed sets.
        for (List<AppDetail> page : HomeActivity.appsList.subList(2, HomeActivity.appsList.size()))
            assertFalse(names(page).contains("Mail"));
        // Maps remaining shows that only the uninstalled app was removed.
        assertTrue(names(HomeActivity.apps).contains("Maps"));
    }

    @Test
    public void pageStyleDialogStoresAndAppliesChosenTransformerUnlessCancelled() throws Exception {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.pagerView);
        // ViewPager keeps its transformer in a private field with no getter, so reflection reads
        // which one is set.
        java.lang.reflect.Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);

        home.setViewPaggerStyle();
        // Idling lets the dialog shown by setViewPaggerStyle appear before getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 3 is stored as style 3 and applied as DepthPageTransformer once the positive
        // button is pressed; a null view is enough for the list's item click.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Settings.getChangeStyle(home));
        assertTrue(transformer.get(pager) instanceof DepthPageTransformer);

        home.setViewPaggerStyle();
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing 9 then pressing the negative button must leave both the stored style and the
        // pager's transformer as they were after choice 3.
        dialog.getListView().performItemClick(null, 9, 9);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Settings.getChangeStyle(home));
        assertTrue(transformer.get(pager) instanceof DepthPageTransformer);
    }

    @Test
    public void refusedStoragePermissionShowsToastAndFinishes() {
        HomeActivity home = home();
        // A denied read-storage result makes the activity show the refusal toast and finish.
        home.onRequestPermissionsResult(0x7c, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
        assertTrue(home.isFinishing());
    }
}
