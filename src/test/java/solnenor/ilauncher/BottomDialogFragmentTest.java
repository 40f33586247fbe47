/*
 * Drives the control centre sheet that the home screen's slide button opens, reading system
 * settings, the Wi-Fi and Bluetooth shadows and the activities the sheet starts. open builds a new
 * HomeActivity on each call and clears its started activities, so only the sheet's own launches
 * are seen. icon reads the drawable resource an ImageView was created from, and tap clicks and
 * then reports that resource. The first test flips each toggle and then reopens the sheet with
 * Bluetooth unsupported. The second covers the slider, the exit, calculator and store buttons, and
 * dismissal by back.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.provider.Settings.System;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import solnenor.ilauncher.dialogfragment.BottomDialogFragment;
import solnenor.ilauncher.splash.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogFragmentTest {

    private HomeActivity home;

    /** Opens the control centre from the home screen's slide button. */
    private BottomDialogFragment open() {
        // home is reassigned on each call, so later checks in a test refer to the latest home
        // screen.
        home = TestApps.startHome().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.imageSlide1).performClick();
        // Showing the dialog fragment is posted, so the main looper is idled before the fragment
        // manager is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof BottomDialogFragment)
                return (BottomDialogFragment) f;
        throw new AssertionError("not shown");
    }

    private static int icon(Dialog dialog, int id) {
        ImageView view = dialog.findViewById(id);
        // The icon is identified by resource id, so tap returns the drawable the click left
        // behind.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return icon(dialog, id);
    }

    @Test
    public void togglesFlipTheirSettingAndIcon() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so both the icon and the first tap have a known state.
        shadowOf(bluetooth).setEnabled(false);
        Dialog dialog = open().getDialog();
        ContentResolver resolver = home.getContentResolver();
        WifiManager wifi = (WifiManager) home.getSystemService(Context.WIFI_SERVICE);

        // Apps can't write airplane mode since API 17, so a tap opens the system's switch for it.
        assertEquals(R.drawable.flightmode_black, icon(dialog, R.id.flightmode));
        assertEquals(R.drawable.flightmode_black, tap(dialog, R.id.flightmode));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Airplane mode stays 0, which shows the tap only started the settings screen.
        assertEquals(0, System.getInt(resolver, System.AIRPLANE_MODE_ON, 0));

        // Only the request is checked: the icon reads Settings.Global.WIFI_ON, which the system persists.
        boolean wifiWas = wifi.isWifiEnabled();
        dialog.findViewById(R.id.wifi).performClick();
        // The toggle is checked against the state before the tap, whichever state that was.
        assertEquals(!wifiWas, wifi.isWifiEnabled());

        assertEquals(R.drawable.bluetooth_black, icon(dialog, R.id.bluetooth));
        // Bluetooth switches asynchronously on a phone, and the tap picks its icon for a re-read
        // that may still see the old state, so only the state is checked after a tap.
        tap(dialog, R.id.bluetooth);
        assertTrue(bluetooth.isEnabled());
        tap(dialog, R.id.bluetooth);
        assertFalse(bluetooth.isEnabled());

        // Each tap flips the icon and writes SCREEN_BRIGHTNESS: 255 on the first tap, 10 on the
        // second.
        assertEquals(R.drawable.moon_white, icon(dialog, R.id.autobrightness));
        assertEquals(R.drawable.moon_black, tap(dialog, R.id.autobrightness));
        assertEquals(255, System.getInt(resolver, System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.moon_white, tap(dialog, R.id.autobrightness));
        assertEquals(10, System.getInt(resolver, System.SCREEN_BRIGHTNESS, 0));

        assertEquals(R.drawable.unlocker_white, icon(dialog, R.id.rotation));
        assertEquals(R.drawable.unlocker_black, tap(dialog, R.id.rotation));
        // An ACCELEROMETER_ROTATION value of 1 means auto-rotate is on after one tap.
        assertEquals(1, System.getInt(resolver, System.ACCELEROMETER_ROTATION, 0));

        // Without Bluetooth hardware there is no adapter: the sheet shows it off and a tap does nothing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Reopening builds a new home screen and sheet, so the adapter is looked up after support
        // was switched off.
        dialog = open().getDialog();
        assertEquals(R.drawable.bluetooth_black, icon(dialog, R.id.bluetooth));
        // No assertion follows: the check is that the click completes without an exception.
        dialog.findViewById(R.id.bluetooth).performClick();
    }

    @Test
    public void sliderSetsBrightnessShortcutsLaunchAndBackDismisses() {
        TestApps.install("com.android.calculator2", "Calculator", true);
        BottomDialogFragment sheet = open();
        Dialog dialog = sheet.getDialog();

        ((SeekBar) dialog.findViewById(R.id.brightSeek)).setProgress(123);
        assertEquals(123, System.getInt(home.getContentResolver(), System.SCREEN_BRIGHTNESS, 0));

        dialog.findViewById(R.id.exit).performClick();
        // getNextStartedActivity takes each launch off the queue, so the next assertion sees the
        // next button's launch.
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.calculator).performClick();
        // The expected target is the launch intent for the calculator installed at the start of
        // this test.
        assertEquals(home.getPackageManager().getLaunchIntentForPackage("com.android.calculator2").getComponent(),
                shadowOf(home).getNextStartedActivity().getComponent());

        // With no store app, the store link opens as a web page in the browser.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, a start whose intent no activity resolves fails. The store link
        // must therefore fall back to the https form that the registered browser filter accepts.
        shadowOf(home.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.playstore).performClick();
        assertEquals("https://play.google.com/store/search?q=pub:Solnenor", shadowOf(home).getNextStartedActivity().getDataString());

        // dispatchKeyEvent returns true only when the dialog handled back. Idling then lets the
        // dismissal remove the fragment.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The sheet must be removed from the fragment manager, not only hidden.
        assertFalse(home.getSupportFragmentManager().getFragments().contains(sheet));
    }
}
