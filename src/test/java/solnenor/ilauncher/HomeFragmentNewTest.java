/*
 * Tests the home grid pages, HomeFragmentNew with its DraggableGridView, by sending touch
 * sequences through the window's decor view, so the pager and the grid contend for each gesture as
 * they would on a device. Each test installs its apps, then startHome() starts home, drains the
 * activities onCreate started and finds the grid of the first appsList page; findGrid switches to
 * another page's grid after a swipe. cx and cy turn a cell index into grid coordinates on four
 * columns, and every touch idles the main looper so posted callbacks such as long-press run before
 * the next step. The edit-mode flag is a static on HomeFragmentNew that TestApps.startHome resets.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    private static final String MESSAGES = "com.google.android.apps.messaging"; // appsA cell 0, system
    private static final String COLOURING = "solnenor.colouringlight"; // appsA cell 1, user app
    private static final int SETTINGS_CELL = 2; // appsA "Settings", system
    private static final int FACEBOOK_CELL = 4; // appsA "Facebook", never installed here
    private static final String FUNNY_VIDEO = "solnenor.funnyvideostatus"; // appsB cell 0

    /**
     * downTime and gridInWindow are set on ACTION_DOWN and reused by every later event of the
     * gesture, so each gesture must begin with a DOWN sent through touch().
     */
    private HomeActivity home;
    private DraggableGridView grid;
    private long downTime;
    /** Where the grid stood in the window when the finger went down. */
    private final int[] gridInWindow = new int[2];

    /** Starts HomeActivity on the appsA page (pager position 1), laid out by setup(), and finds its grid. */
    private void startHome() {
        home = TestApps.startHome().get();
        while (shadowOf(home).getNextStartedActivity() != null) ; // permission screens from onCreate
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        // appsList page 0 sits at pager position 1.
        findGrid(0);
    }

    /** Finds the grid of appsList page appsPage. */
    private void findGrid(int appsPage) {
        HomeFragmentNew page = null;
        // Fragments are matched by their ARG_PAGE argument, not by pager position, because the
        // pager also holds the settings page; if none matches, page stays null and the next line
        // throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragmentNew && f.getArguments().getInt(HomeFragmentNew.ARG_PAGE) == appsPage)
                page = (HomeFragmentNew) f;
        grid = page.rootView.findViewById(R.id.vgv);
        // A zero width means layout hasn't run, and cx and cy would then put every cell in the
        // wrong place.
        assertTrue(grid.getWidth() > 0);
    }

    private float cx(int cell) {
        // Centre of a cell in grid coordinates, from column cell % 4 and row cell / 4: with a 100
        // px cell size, cell 6 is at (250, 150).
        return (cell % 4 + 0.5f) * grid.getCellSize();
    }

    private float cy(int cell) {
        return (cell / 4 + 0.5f) * grid.getCellSize();
    }

    /**
     * Sends a touch at (x, y) of the grid through the window, as a phone does, so that the pager
     * decides which page takes it.
     */
    private void touch(int action, float x, float y, long at) {
        if (action == MotionEvent.ACTION_DOWN) {
            // The window offset is captured once per gesture, so later events keep the same origin
            // even after the pager has moved the grid.
            downTime = SystemClock.uptimeMillis();
            grid.getLocationInWindow(gridInWindow);
        }
        // at is the time in ms since the DOWN; the grid-relative x and y are shifted into window
        // coordinates.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + at, action,
                gridInWindow[0] + x, gridInWindow[1] + y, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(event);
        // Events from obtain() come from a pool and are handed back once dispatched.
        event.recycle();
        idle();
    }

    private void tap(int cell) {
        touch(MotionEvent.ACTION_DOWN, cx(cell), cy(cell), 0);
        // 50 ms is far below the long-press timeout, so this counts as a click.
        touch(MotionEvent.ACTION_UP, cx(cell), cy(cell), 50);
    }

    /** Puts the finger down on cell and holds it past the long-press timeout. */
    private void press(int cell) {
        touch(MotionEvent.ACTION_DOWN, cx(cell), cy(cell), 0);
        // Advancing the clock 100 ms past the system long-press timeout lets the posted long-press
        // callback fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        // Back is sent straight to onKeyDown, so the activity's own key handling is what gets
        // tested.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void assertLaunched(String pkg) {
        Intent started = shadowOf(home).getNextStartedActivity();
        // TestApps.install names each activity <package>.Main, so this checks the launched package
        // and that the launch used ACTION_MAIN.
        assertEquals(new ComponentName(pkg, pkg + ".Main"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void tapOnTileLaunchesThatApp() {
        TestApps.install(MESSAGES, "Messages", true);
        startHome();
        tap(0);
        assertLaunched(MESSAGES);
    }

    @Test
    public void tapOnAPageReachedBySwipingLaunchesThatPagesTile() {
        TestApps.install(FUNNY_VIDEO, "Funny Video", false);
        startHome();
        // A leftward drag along the top row, from cell 3's x to cell 0's over 90 ms, long and fast
        // enough for the pager to take it from the grid and move one page on.
        touch(MotionEvent.ACTION_DOWN, cx(3), cy(0), 0);
        touch(MotionEvent.ACTION_MOVE, cx(2), cy(0), 30);
        touch(MotionEvent.ACTION_MOVE, cx(1), cy(0), 60);
        touch(MotionEvent.ACTION_UP, cx(0), cy(0), 90);
        ViewPager pager = home.findViewById(R.id.pagerView);
        for (int frame = 0; frame < 60; frame++) { // no frames are drawn: step the smooth scroll
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // Pager position 2 is appsList page 1.
        assertEquals(2, pager.getCurrentItem());
        findGrid(1);
        tap(0);
        assertLaunched(FUNNY_VIDEO);
    }

    @Test
    public void draggedTileLaunchesFromTheCellItWasDroppedOn() {
        TestApps.install(MESSAGES, "Messages", true);
        startHome();
        // The moves come at 900 ms and after, past the long-press hold, so they drag the lifted
        // tile through cell 1 and drop it on cell 2, from where it must now launch.
        press(0);
        touch(MotionEvent.ACTION_MOVE, cx(1), cy(1), 900);
        touch(MotionEvent.ACTION_MOVE, cx(2), cy(2), 1000);
        touch(MotionEvent.ACTION_UP, cx(2), cy(2), 1100);
        back(); // the long press also switched the page to edit mode
        tap(2);
        assertLaunched(MESSAGES);
    }

    @Test
    public void longPressEntersEditModeWhereTapsUninstallUserAppsOnly() {
        startHome();
        // The user app at page 0 cell 1 gets a new tile bitmap on entering edit mode, so the old
        // reference is kept to compare.
        AppDetail colouring = HomeActivity.appsList.get(0).get(1);
        Bitmap plainTile = colouring.appBitmap;
        press(0);
        // Lifting the finger after the long press leaves edit mode on.
        touch(MotionEvent.ACTION_UP, cx(0), cy(0), 900);
        assertTrue(HomeFragmentNew.isEditableMode);
        assertNotSame(plainTile, colouring.appBitmap);

        // In edit mode a tap on a user app sends ACTION_DELETE for it, while a tap on a system app
        // shows a toast and starts nothing.
        tap(1);
        Intent delete = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + COLOURING, delete.getDataString());

        tap(SETTINGS_CELL);
        // The toast text is matched exactly, trailing space included.
        assertEquals("System App ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backKeyLeavesEditMode() {
        startHome();
        press(0);
        touch(MotionEvent.ACTION_UP, cx(0), cy(0), 900);
        assertTrue(HomeFragmentNew.isEditableMode);
        back();
        assertFalse(HomeFragmentNew.isEditableMode);
    }

    @Test
    public void downwardFlingOpensTheDrawer() {
        startHome();
        View drawer = home.findViewById(R.id.mainLinear_layout);
        assertEquals(View.GONE, drawer.getVisibility());
        // A 400 px drag down the first column within 80 ms, which reads as a downward fling and
        // opens the drawer.
        touch(MotionEvent.ACTION_DOWN, cx(0), 100, 0);
        touch(MotionEvent.ACTION_MOVE, cx(0), 250, 30);
        touch(MotionEvent.ACTION_MOVE, cx(0), 400, 60);
        touch(MotionEvent.ACTION_UP, cx(0), 500, 80);
        assertEquals(View.VISIBLE, drawer.getVisibility());
    }

    @Test
    public void changeAppPutsTheChosenAppOnTheTileThatFailedToLaunch() {
        TestApps.install("com.example.notes", "Notes", false);
        startHome();
        // The tile's app was never installed, so the tap opens a dialog whose change_app button
        // starts ActivityAppsList for result.
        tap(FACEBOOK_CELL);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_app).performClick();
        idle();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityAppsList.class.getName(), request.intent.getComponent().getClassName());

        // The picker answers with the index of the chosen app in HomeActivity.apps, so the test
        // looks up that index for the notes package.
        int index = 0;
        while (!HomeActivity.apps.get(index).packageName.equals("com.example.notes"))
            index++;
        // receiveResult matches the reply to the request the activity made, carrying the index
        // under the "index" extra.
        shadowOf(home).receiveResult(request.intent, 5588, new Intent().putExtra("index", index));
        idle();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the picker itself
        // The same cell now launches the app chosen in the picker.
        tap(FACEBOOK_CELL);
        assertLaunched("com.example.notes");
    }
}
