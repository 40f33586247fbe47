package solnenor.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static List<String> names(List<AppDetail> apps) {
        List<String> names = new ArrayList<>();
        for (AppDetail app : apps)
            names.add(app.appName.toString());
        return names;
    }

    @Test
    public void homeShowsSettingsShortcutPagesThenInstalledAppsInPagesOf16() {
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
        List<ResolveInfo> all = home.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo ri : all)
            if (!ri.activityInfo.packageName.equals("com.whatsapp") && !ri.activityInfo.packageName.equals("com.android.chrome"))
                shown.add(ri.loadLabel(home.getPackageManager()).toString());
        assertEquals(shown.subList(0, 16), names(HomeActivity.appsList.get(2)));
        assertEquals(shown.subList(16, shown.size()), names(HomeActivity.appsList.get(3)));
        assertEquals(4, HomeActivity.appsList.size());

        ViewPager pager = home.findViewById(R.id.pagerView);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof SettingsFragment);
        assertEquals(1, pager.getCurrentItem());
        // The drawer lists every installed app, excluded ones too.
        assertEquals(all.size(), ((GridView) home.findViewById(R.id.apps_list_window)).getAdapter().getCount());
    }
}
