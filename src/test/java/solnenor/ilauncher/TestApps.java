/*
 * Installing goes through Robolectric's shadow package manager, so HomeActivity's queries for
 * MAIN/LAUNCHER activities find these packages. startHome also resets the static edit-mode flag,
 * which otherwise carries over between tests, and idles the main looper so work posted during
 * onCreate has run before the caller looks.
 */
package solnenor.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: does the host's part. It installs launcher apps in Robolectric's package manager
 * and starts HomeActivity as the system would.
 */
public final class TestApps {

    private TestApps() {
    }

    /** Installs a package with one MAIN/LAUNCHER activity labelled label. */
    public static void install(String packageName, String label, boolean system) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent reuses an existing entry, so installing the same package again
        // updates it instead of adding a second activity.
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        // This flag is the only difference between a system install and a user install here.
        if (system)
            activity.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // The label and flags were changed on the returned info, so it is written back for later
        // queries to see them.
        shadowOf(pm).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter the activity would not match a MAIN/LAUNCHER query.
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    public static ActivityController<HomeActivity> startHome() {
        HomeFragmentNew.isEditableMode = false;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The text of view textId in each row the list's adapter shows. */
    public static List<String> labels(AdapterView<?> list, int textId) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return labels;
    }
}
