/*
 * Installs four apps and starts the home screen, then opens the picker, types a search prefix and
 * taps a result. The check is that "ma" leaves out Google Maps, and that the returned index points
 * into HomeActivity.apps rather than into the filtered rows.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppsListTest {

    @Test
    public void prefixSearchThenTapReturnsIndexInHomeApps() {
        TestApps.install("com.example.maps", "Maps", false);
        TestApps.install("com.example.mail", "Mail", false);
        TestApps.install("com.example.gmaps", "Google Maps", false);
        TestApps.install("com.example.notes", "Notes", false);
        // startHome runs before the picker is built, so HomeActivity.apps holds the installed apps
        // that the returned index is checked against.
        TestApps.startHome();
        ActivityAppsList picker = Robolectric.buildActivity(ActivityAppsList.class).setup().get();
        ListView list = picker.findViewById(R.id.apps_list);

        ((EditText) picker.findViewById(R.id.search_field)).setText("ma");
        List<String> shown = TestApps.labels(list, R.id.item_app_label);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Maps") && shown.contains("Mail"));

        // The row is found by its label because the order of the filtered rows is not asserted.
        int row = shown.indexOf("Mail");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(5588, shadowOf(picker).getResultCode());
        int index = shadowOf(picker).getResultIntent().getIntExtra("index", -1);
        assertEquals("com.example.mail", HomeActivity.apps.get(index).packageName.toString());
        assertTrue(picker.isFinishing());
    }
}
