/*
 * Exercises the settings page at pager position 0 of a started HomeActivity: two toggles that are
 * written to Settings, and three buttons that start the rate, more-apps and share intents.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import solnenor.ilauncher.splash.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void settingsPageStoresTogglesAndOpensRateMoreAndShare() {
        HomeActivity home = TestApps.startHome().get();
        ShadowActivity shadow = shadowOf(home);
        // Drops the activities onCreate started, so each getNextStartedActivity below returns what
        // a button started.
        shadow.clearNextStartedActivities();
        ViewPager pager = home.findViewById(R.id.pagerView);
        pager.setCurrentItem(0);
        // The fragment at position 0 is reached through the pager's adapter to get at its view.
        View page = ((SettingsFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();

        page.findViewById(R.id.toggle_sound).performClick();
        page.findViewById(R.id.toggle_vibrate).performClick();
        // A single click turns each toggle off, so both start out on.
        assertFalse(Settings.getSound(home));
        assertFalse(Settings.getVibrate(home));

        page.findViewById(R.id.rateBtn).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=solnenor.ilauncher", rate.getDataString());
        page.findViewById(R.id.moreBtn).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Globals.accountLink, more.getDataString());

        page.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND in a chooser; the attached stream Uri only has to be present.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
