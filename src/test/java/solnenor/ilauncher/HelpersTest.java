/*
 * Exercises small helpers in isolation under Robolectric: a PushModel round trip through a Parcel,
 * DipUtils conversion before and after init, the bounds of AppAttributes.randInt, and
 * DynamicGridAdapter binding a cell and sending a delete. DipUtils keeps its state in statics that
 * outlive a single test, so the @Before step resets it and each test starts with it uninitialised,
 * whatever ran before.
 */
package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Before
    public void resetDipUtils() throws Exception {
        // Both the scale and the private initialized flag have to be cleared, otherwise an earlier
        // init would hide the pre-init fallback the density test checks; the flag has no setter,
        // hence reflection.
        DipUtils.scale = 0;
        Field initialized = DipUtils.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void pushModelKeepsEveryFieldThroughParcel() throws Exception {
        // Reading an empty Parcel yields a model to fill in by reflection without relying on any
        // constructor.
        PushModel model = PushModel.CREATOR.createFromParcel(Parcel.obtain());
        int n = 0;
        Field[] fields = PushModel.class.getDeclaredFields();
        for (Field f : fields) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            f.setAccessible(true);
            // Each non-static int field gets a distinct value (101, 102, ...) and every other
            // non-boolean field its own name plus "-value", so a field dropped or swapped in
            // writeToParcel shows as a mismatch; this assumes those other fields accept a String.
            // Booleans are set through the setters below.
            if (f.getType() != boolean.class)
                f.set(model, f.getType() == int.class ? (Object) (100 + ++n) : f.getName() + "-value");
        }
        model.setAction("open-url");
        model.setCustom(true);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The read must start from the beginning; without the rewind createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        PushModel copy = PushModel.CREATOR.createFromParcel(parcel);
        // Compares every instance field, booleans included, with the field name as the failure
        // message.
        for (Field f : fields)
            if (!Modifier.isStatic(f.getModifiers()))
                assertEquals(f.getName(), f.get(model), f.get(copy));
        assertEquals("open-url", copy.getAction());
        assertTrue(copy.isCustom());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dipUtilsFallsBackToXhdpiBeforeInitThenUsesDisplayDensity() {
        // Before init the conversion uses a factor of 2 (10 dip gives 20 px); after init it reads
        // the xxhdpi density of 3 from @Config (10 dip gives 30 px).
        assertEquals(20, DipUtils.convertDipToPixel(10));
        DipUtils.init(RuntimeEnvironment.getApplication());
        assertEquals(30, DipUtils.convertDipToPixel(10));
    }

    @Test
    public void randIntStaysWithinAndReachesBothBounds() {
        AppAttributes attributes = new AppAttributes(RuntimeEnvironment.getApplication());
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // Missing any one of the five values in 2000 draws has chance (4/5)^2000, so the set must
        // be exactly {3..7}: both bounds inclusive and nothing outside.
        for (int i = 0; i < 2000; i++)
            seen.add(attributes.randInt(3, 7));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(3, 4, 5, 6, 7)), seen);
    }

    @Test
    public void dynamicGridAdapterBindsAppsShowsCrossInEditModeAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicGridView grid = new DynamicGridView(activity);
        ArrayList<AppDetail> apps = new ArrayList<>();
        apps.add(new AppDetail(0, 0, 0, "com.example.maps", new ColorDrawable(1), "Maps", false));
        apps.add(new AppDetail(0, 0, 0, "com.example.mail", new ColorDrawable(2), "Mail", false));
        DynamicGridAdapter adapter = new DynamicGridAdapter(activity, apps, 4, grid, 0);

        View cell = adapter.getView(1, null, grid);
        assertEquals("Mail", ((TextView) cell.findViewById(R.id.item_title)).getText().toString());
        assertSame(apps.get(1).icon, ((ImageView) cell.findViewById(R.id.item_img)).getDrawable());
        // Outside edit mode the delete cross is hidden but keeps its place in the layout
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.imageCross).getVisibility());

        adapter.isEditable = true;
        // Passing the earlier cell as convertView checks that a recycled view is rebound to the
        // new edit state.
        cell = adapter.getView(1, cell, grid);
        View cross = cell.findViewById(R.id.imageCross);
        assertEquals(View.VISIBLE, cross.getVisibility());
        // With only the adapter flag set and the grid not in edit mode, a click on the cross
        // starts nothing, so both conditions are needed for a delete.
        cross.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        grid.startEditMode();
        cross.performClick();
        // Once the grid is in edit mode the same click sends ACTION_DELETE for the package at
        // position 1.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.mail", delete.getDataString());
    }
}
