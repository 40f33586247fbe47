/*
 * Runs a home screen: a ViewPager whose position 0 is a settings page and whose later positions
 * each show one list of apps, plus a five-slot task bar and an app drawer grid with a search field
 * that slides in and out. onCreate binds the views, then calls loadApps, which reads launcher
 * activities, splits them into pages of sixteen after leaving out a fixed set of packages,
 * rebuilds the pager adapter and finishes with loadListView to build the drawer adapter and
 * restore the task bar icons. The page lists, the full app list and this instance are kept in
 * public static fields, and loadApps needs the task bar views, mPager and pageIndicator bound
 * before it runs. Install and uninstall broadcasts, and an uninstall that returns RESULT_OK, rerun
 * loadApps. Long-clicking a task bar slot opens the drawer so that the next app tapped there is
 * saved into that slot and launched.
 */
package solnenor.ilauncher;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solnenor.ilauncher.dialogfragment.BottomDialogFragment;
import solnenor.ilauncher.splash.global.Globals;
import solnenor.ilauncher.splash.global.SendAppToken;
import solnenor.ilauncher.splash.model.AppList;
import solnenor.ilauncher.splash.parser.AppListJSONParser;
import solnenor.ilauncher.splash.reciever.NetworkChangeReceiver;

/**
 * Acts as its own page-change, click, long-click, interstitial and app-list listener, so the
 * pager, the five task bar views, the com.facebook.ads interstitial and the parser all call back
 * into this one instance.
 */
public class HomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener, InterstitialAdListener, AppListJSONParser.AppListListener {
    /**
     * Request code passed to requestPermissions in checkMultiplePermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_GALLERY_CAMERA = 0x7c;
    private static final String TAG = "Main Activity";
    public static final String MyPREFERENCES = "MyPrefs" ;
    ImageView taskbarOne;
    ImageView taskbarTwo;
    ImageView taskbarThree;
    ImageView taskbarFour;
    ImageView taskbarFive;
    TextView titleView;
    private EditText searchBar;
    private GridView list;

    ImageView backgroundImage;
    ImageView slideImage;
    ImageView slideImageTwo;
    LinearLayout bottomLayer;
    /**
     * The list the drawer grid shows. It points at apps while the search text is empty and at a
     * new filtered list otherwise. The adapter's getCount and getView read this field each time,
     * so reassigning it and calling notifyDataSetChanged is enough to swap what the grid shows.
     */
    private List<AppDetail>applications;
    TextView googleLabel;
    TextView googleSearchLabel;

    // Create Public Object of Classes
    public static HomeActivity homeActivity;
    // Create Array List for Display Multiple Apps
    public static ArrayList<AppDetail>apps;
    //Create Array List of app pages for the pager
    public static ArrayList<ArrayList<AppDetail>> appsList = new ArrayList<ArrayList<AppDetail>>();
    /**
     * The drawer panel. showHideMenu slides it in, hideMenu slides it out, and onKeyDown uses its
     * GONE state to decide whether a key press should also leave edit mode.
     */
    private RelativeLayout appListWindow;
    private LinearLayout backgroundLayout;
    // ArrayAdapter Object
    ArrayAdapter<AppDetail> appAdapter;
    //Object Of ViewPager
    private ViewPager mPager;
    //Object Of BroadCastReceiver
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Replaced on every loadApps, so exitEditableMode and onResume always notify the adapter from
     * the latest load.
     */
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * Reassigned by both initAdmobInterstitial and loadadmob; whichever ran last decides how a
     * loaded ad is handled.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * A new instance is created on each showFbFullAd call; onAdLoaded shows whichever instance
     * this field holds once it reports loaded.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Shared by the B-page loop and the launcher loop in loadApps, which each assign a new
     * AppDetail to it before filling it; the A-page loop uses a local of the same name instead.
     */
    private AppDetail app;
    //Create Array to load All Background Colors
    private String[] colors = new String[]{
            "#efa209",
            "#825a2c",
            "#0050ef",
            "#a20025",
            "#1aa1e1",
            "#d80073",
            "#a4c400",
            "#690l0fe",
            "#60a917",
            "#008900",
            "#76608a",
            "#6c8764",
            "#f96700",
            "#f472d0",
            "#e51400",
            "#7a3b3e",
            "#000000",
            "#00aba9",
            "#aa00ff",
            "#d7c000",
    };
    /**
     * Grid position of the app most recently sent to the uninstall screen by a long click.
     */
    int uninstallPosition = 0;
    /**
     * Attached to mPager in loadApps and hidden while the settings page at position 0 is shown.
     */
    CircleIndicator pageIndicator;
    //Array For All IDs
    int[] buttonIds = new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10,
            R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17, R.id.btn18, R.id.btn19, R.id.btn20,
            R.id.wallPapper1,R.id.wallPapper2, R.id.transparentColor
    };
    //Create Object of AppListJSONParser
    private AppListJSONParser objAppListJSONParser;
    /**
     * Starts at 1 so the first app page opens, not the settings page. onPageSelected updates it,
     * and loadApps reuses it so a reload keeps the user on the same page.
     */
    int currentPage = 1;
    //Boolean Variable
    boolean menuVisible = false;
    //Task bar slot chosen by long click
    int selectedTask;
    /**
     * Incremented on each onResume.
     */
    int resumeCount = 0;
    int taskbarCount = 5;
    //Page transformer chosen in the style dialog
    int transformerStyle;
    //String searchQuery
    String searchQuery;
    //App Attributes Class Object
    public AppAttributes appAttribs;

    //App Install Broadcast
    public static String  APP_INTSTALL  = "com.wp.app.install.receiver";
    //App Uninstall Broadcast
    public static String  APP_UNINTSTALL  = "com.wp.app.uninstall.receiver";
    //Integer For App Drawer Uninstall Code
    public  static int UNINSTALL_REQUEST_CODE = 23123;
    public static String appUninstall;

    //Adds the permission to the list if it is not granted
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Below M no runtime check applies, so nothing is added and true is returned. From M on, a
        // granted permission also returns true; a missing one is appended to the list, and the
        // rationale flag becomes the result: true if the user denied it before, false on a first
        // request or after a permanent denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Check for Rationale Option
                permissionsList.add(permission);
                return shouldShowRequestPermissionRationale(permission);
            }
        }
        return true;
    }

    /**
     * Requests every missing storage and camera permission in one dialog under
     * REQ_CODE_GALLERY_CAMERA; onRequestPermissionsResult finishes the activity if any of the
     * three stays denied. When all three are granted, permissionsList stays empty and no request
     * is made.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();

            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("Cameraper");

            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQ_CODE_GALLERY_CAMERA);

            }
        }
    }
    //Blurs the given bitmap in place with RenderScript
    private Bitmap createBitmapBlur(Bitmap source, float radius) {
        try {
            // The output buffer has the same size as source and uses ARGB_8888, whose four 8-bit
            // channels match the U8_4 element the blur script is created with.
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {
                // RenderScript is created from the static homeActivity, so onCreate must have set
                // that field before any call here.
                RenderScript rs = RenderScript.create(homeActivity);
                Allocation input = Allocation.createFromBitmap(rs, source);
                Allocation output = Allocation.createFromBitmap(rs, bitmap);
                // Below JELLY_BEAN_MR1 no blur runs and the blank buffer would still be copied
                // over source, so callers must be on MR1 or later; setSearchBackground checks this
                // before calling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                        script.setInput(input);
                        // ScriptIntrinsicBlur accepts radii above 0 and up to 25;
                        // setSearchBackground passes 24, near the strongest blur allowed.
                        script.setRadius(radius);
                        script.forEach(output);
                    } catch (NoClassDefFoundError ex) {
                        ex.printStackTrace();
                        return source;
                    }
                }
                // The blurred pixels are copied back into source, so the caller's bitmap is
                // changed in place and the same object is returned. On any failure source comes
                // back unblurred, and the bitmap made at the start is used only as the output
                // buffer.
                output.copyTo(source);
                rs.destroy();
            } catch (NoClassDefFoundError ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return source;
    }

    /**
     * Fallback for slot one when the stored package gives no icon: the first app whose label is
     * exactly "Phone", compared case-sensitively, is saved to slot one and the stock phone icon is
     * shown. With no such app the slot is left unchanged.
     */
    private void defaultPackageOne(List<AppDetail> applications) {
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).appName.equals("Phone")) {
                Settings.setTaskOne(applications.get(i).packageName.toString(), homeActivity);
                taskbarOne.setImageResource(R.drawable.phone);
                break;
            }
        }
    }

    /**
     * Fallback for slot three: the first app labelled "Browser" or "Internet" in any case, or
     * whose package is the chrome package, is saved and shown with the stock browser icon. Without
     * a match the slot keeps whatever icon it had.
     */
    private void defaultPackageThree(List<AppDetail> applications) {
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).appName.toString().equalsIgnoreCase("Browser") ||
                    applications.get(i).appName.toString().equalsIgnoreCase("Internet") ||
                    applications.get(i).packageName.toString().equalsIgnoreCase("com.android.chrome")) {
                taskbarThree.setImageResource(R.drawable.browser);
                Settings.setTaskThree((String) applications.get(i).packageName, homeActivity);
                break;
            }
        }
    }

    /**
     * Fallback for slot two: the first app labelled exactly "Contacts" is saved to slot two and
     * shown with the stock mail icon.
     */
    private void defaultPackageTwo(List<AppDetail> applications) {
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).appName.equals("Contacts")) {
                Settings.setTaskTwo(applications.get(i).packageName.toString(), homeActivity);
                taskbarTwo.setImageResource(R.drawable.mail);
                break;
            }
        }
    }

    //Exit editable mode of the home page, or go back to the first app page
    private void exitEditableMode() {
        // instantiateItem returns the fragment already attached at that position when there is
        // one, so setData acts on the page on screen. currentPage must name an app page here,
        // because position 0 holds a SettingsFragment and the cast would fail.
        if (HomeFragmentNew.isEditableMode) {
            HomeFragmentNew.isEditableMode = false;

            /** Get Fragment from the ViewPager **/
            HomeFragmentNew homeFragment =
                    (HomeFragmentNew) mPager.getAdapter()
                            .instantiateItem(mPager, currentPage);
            if (homeFragment != null) {
                homeFragment.setData(false, true);
                /** Update Fragment on ViewPager **/
                mPagerAdapter.notifyDataSetChanged();
            }
        } else {
            // Outside edit mode the key press sends the pager back to position 1, the first app
            // page, unless it is already there.
            if (mPager.getCurrentItem() != 1)
                mPager.setCurrentItem(1);
        }
    }
    //Filter Applications by Search Query
    private void getFilteredList(String query) {

        // A new list is built on each keystroke and apps itself is never shrunk, so clearing the
        // query can point applications straight back at the full list.
        List<AppDetail> tmp = new ArrayList<AppDetail>();
        applications = new ArrayList<>();

        for (int i = 0; i < apps.size(); i++) {

            // Both the label and the query are lower-cased, so "ch" and "Ch" both match
            // "Chrome". An empty query matches every app.
            if (apps.get(i).appName.toString().toLowerCase().startsWith(query.toLowerCase())) {

                tmp.add(apps.get(i));

            }
        }
        applications = tmp;

        // The adapter reads the applications field rather than the list it was built with, so this
        // notify is what makes the grid show tmp.
        appAdapter.notifyDataSetChanged();
        list.requestLayout();
    }

    /**
     * Walks applications in order and stops at the first entry that is either labelled "Camera",
     * in any case, which gives the stock camera icon whatever is stored, or whose package equals
     * packageName, which gives that app's icon. For example, with [Calculator, Camera, Gallery]
     * and the Gallery package stored, the Camera entry is reached first and the stock icon comes
     * back; with the Calculator package stored, the Calculator icon does. With no match or an
     * empty list the result is null.
     */
    private Drawable getTaskFiveDrawable(String packageName) {
        Drawable dr = null;
        for (int i = 0; i < applications.size(); i++) {

            if (applications.get(i).appName.toString().equalsIgnoreCase("Camera")) {

                dr = (getResources().getDrawable(R.drawable.camera));

                return dr;
            } else if (applications.get(i).packageName.toString().equalsIgnoreCase(packageName)) {

                if (applications.get(i).packageName.toString().equalsIgnoreCase("android.media.action.IMAGE_CAPTURE")) {
                    dr = (getResources().getDrawable(R.drawable.camera));
                } else
                    dr = applications.get(i).icon;

                return dr;
            }

        }
        return dr;
    }

    /**
     * The web-search test looks only at packageName, so when that action string is stored and the
     * list holds at least one app, the stock music icon is returned on the first pass; with an
     * empty list the result is null. Any other value returns the icon of the first app whose
     * package matches it, ignoring case, or null.
     */
    private Drawable getTaskFourDrawable(String packageName) {
        Drawable dr = null;
        for (int i = 0; i < applications.size(); i++) {
            if (packageName.equalsIgnoreCase("android.intent.action.WEB_SEARCH")) {
                dr = (getResources().getDrawable(R.drawable.music));
                return dr;
            } else if (applications.get(i).packageName.toString().equalsIgnoreCase(packageName)) {

                dr = applications.get(i).icon;

                return dr;
            }

        }
        return dr;
    }

    /**
     * Same walk as slot five: the first entry labelled "Phone", in any case, returns the stock
     * phone icon even if a later entry matches the stored package exactly. This lookup ignores
     * case, while defaultPackageOne matches "Phone" case-sensitively.
     */
    private Drawable getTaskOneDrawable(String packageName) {
        Drawable dr = null;
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).appName.toString().equalsIgnoreCase("Phone")) {
                dr = (getResources().getDrawable(R.drawable.phone));
                return dr;
            } else if (applications.get(i).packageName.toString().equalsIgnoreCase(packageName)) {

                dr = applications.get(i).icon;
                return dr;
            }
        }
        return dr;
    }

    /**
     * Only a "Browser" label gives the stock icon here; an "Internet" label or the chrome package,
     * which defaultPackageThree also accepts, counts only through an exact package match and then
     * shows that app's own icon.
     */
    private Drawable getTaskThreeDrawable(String packageName) {
        Drawable dr = null;
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).appName.toString().equalsIgnoreCase("Browser")) {
                dr = (getResources().getDrawable(R.drawable.browser));
                return dr;
            } else if (applications.get(i).packageName.toString().equalsIgnoreCase(packageName)) {

                dr = applications.get(i).icon;

                return dr;
            }

        }
        return dr;

    }

    /**
     * An entry labelled "Contacts" returns the stock mail icon; otherwise the first package match
     * returns that app's icon, and null means nothing matched.
     */
    private Drawable getTaskTwoDrawable(String packageName) {
        Drawable dr = null;
        for (int i = 0; i < applications.size(); i++) {

            if (applications.get(i).appName.toString().equalsIgnoreCase("Contacts")) {
                dr = getResources().getDrawable(R.drawable.mail);
                return dr;
            }
            if (applications.get(i).packageName.toString().equalsIgnoreCase(packageName)) {
                dr = applications.get(i).icon;
                return dr;
            }

        }
        return dr;
    }

    //Load installed apps into the pager pages and the app drawer
    private void loadApps() {
        //Clear the pages to refresh them after an app is installed or uninstalled
        if (appsList != null)
            appsList.clear();

        // A new AppAttributes is built on each load. Its appsA and appsB lists are copied field by
        // field into new AppDetail objects and become the first two app pages.
        appAttribs = new AppAttributes(homeActivity);

        ArrayList<AppDetail> appsAPage = new ArrayList<AppDetail>();

        for (int i = 0; i < appAttribs.appsA.size(); i++) {
            AppDetail app = new AppDetail();
            app.packageName = appAttribs.appsA.get(i).packageName;
            app.bGColor = appAttribs.appsA.get(i).bGColor;
            app.icon = appAttribs.appsA.get(i).icon;
            app.appName = appAttribs.appsA.get(i).appName;
            app.enabled = appAttribs.appsA.get(i).enabled;
            appsAPage.add(app);
        }
        // appsList index 0 holds this A page, which the pager shows at position 1, since the
        // adapter puts the settings page at position 0 and maps each position p to index p-1.
        appsList.add(appsAPage);
        ArrayList<AppDetail> appsBPage = new ArrayList<AppDetail>();
        for (int i = 0; i < appAttribs.appsB.size(); i++) {
            app = new AppDetail();
            app.packageName = appAttribs.appsB.get(i).packageName;
            app.bGColor = appAttribs.appsB.get(i).bGColor;
            app.icon = appAttribs.appsB.get(i).icon;
            app.appName = appAttribs.appsB.get(i).appName;
            app.enabled = appAttribs.appsB.get(i).enabled;
            appsBPage.add(app);
        }
        appsList.add(appsBPage);
        final PackageManager pm = getPackageManager();
        // apps is reused when it already exists and otherwise created; it receives every launcher
        // activity, including those left off the paged grid.
        if (apps != null) {
            apps.clear();
        } else
            apps = new ArrayList<AppDetail>();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches each activity that shows in a launcher, so a
        // package with two such activities appears twice in apps and on the pages.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> availableActivities = pm.queryIntentActivities(mainIntent, 0);
        ArrayList<AppDetail> pageApps = new ArrayList<AppDetail>();
        int j = 0;
        for (ResolveInfo ri : availableActivities) {
            // j counts only the apps placed on the current page, and a full page is stored at the
            // start of the next pass, not when the sixteenth app is added. For example, if the
            // sixteenth kept app is followed by a listed package, that pass stores the full page,
            // resets j and adds nothing, so the new page starts empty.
            if (j == 16) {
                appsList.add(pageApps);
                pageApps = new ArrayList<AppDetail>();
                j = 0;
            }
            app = new AppDetail();
            app.appName = ri.loadLabel(pm);
            app.packageName = ri.activityInfo.packageName;
            app.icon = ri.activityInfo.loadIcon(pm);
            // enabled holds whether FLAG_SYSTEM is set in the app's flags, so it is true for
            // system apps.
            app.enabled = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(app);

//check condition to remove application for Default
            if (!(app.packageName.toString().equalsIgnoreCase("com.google.android.apps.messaging") ||
                    app.packageName.toString().equalsIgnoreCase("com.viber.voip") ||
                    app.packageName.toString().equalsIgnoreCase("jp.naver.line.android") ||
                    app.packageName.toString().equalsIgnoreCase("com.android.vending") ||
                    app.packageName.toString().equalsIgnoreCase("com.facebook.katana") ||
                    app.packageName.toString().equalsIgnoreCase("com.android.chrome") ||
                    app.packageName.toString().equalsIgnoreCase("com.skype.raider") ||
                    app.packageName.toString().equalsIgnoreCase("com.whatsapp") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.talk") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.apps.photos") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.GoogleCamera") ||
                    app.packageName.toString().equalsIgnoreCase("com.surpax.ledflashlight.panel") ||
                    app.packageName.toString().equalsIgnoreCase("com.estrongs.android.pop") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.deskclock") ||
                    app.packageName.toString().equalsIgnoreCase("com.mxtech.videoplayer.ad") ||
                    app.packageName.toString().equalsIgnoreCase("com.imo.android.imoim") ||
                    app.packageName.toString().equalsIgnoreCase("com.facebook.orca") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.music") ||
                    app.packageName.toString().equalsIgnoreCase("com.twitter.android") ||
                    app.packageName.toString().equalsIgnoreCase("com.real.world.football.soccer") ||
                    app.packageName.toString().equalsIgnoreCase("com.android.settings") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.gm") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.youtube") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.apps.docs") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.apps.plus") ||
                    app.packageName.toString().equalsIgnoreCase("com.dropbox.android") ||
                    app.packageName.toString().equalsIgnoreCase("com.google.android.apps.maps") ||
                    app.packageName.toString().equalsIgnoreCase("com.android2.calculator3") ||
                    app.packageName.toString().equalsIgnoreCase("com.adobe.reader") ||
                    app.packageName.toString().equalsIgnoreCase("com.infraware.office.link"))) {
                // Only packages outside the fixed list reach the paged grid and count toward the
                // sixteen per page; the listed ones still went into apps above, so they can be
                // found in the drawer.
                pageApps.add(app);
                j++;
            }
            // The stored flag reads false until setIsFirstTime sets it true after this loop, so the
            // slot defaults are written only on the first load. If several apps match a slot, the
            // last match wins. Because the flag is already true when loadListView runs, its restore
            // block also runs on that first load.
            if (!Settings.getIsFirstTime(homeActivity)) {
                // Slots four and five are given intent action strings rather than package names,
                // which onClick starts as actions.
                Settings.setTaskFour("android.intent.action.WEB_SEARCH", homeActivity);
                taskbarFour.setImageResource(R.drawable.music);

                Settings.setTaskFive("android.media.action.IMAGE_CAPTURE", homeActivity);
                taskbarFive.setImageResource(R.drawable.camera);

                // The "Phone" test here is case-sensitive, while the "Contacts" and "Browser"
                // tests below ignore case; if several apps match one slot, the last one seen is
                // what stays saved.
                if (app.appName.equals("Phone")) {
                    Settings.setTaskOne(app.packageName.toString(), homeActivity);
                    taskbarOne.setImageResource(R.drawable.phone);
                }
                if (app.appName.toString().equalsIgnoreCase("Contacts")) {

                    Settings.setTaskTwo(app.packageName.toString(), homeActivity);
                    taskbarTwo.setImageResource(R.drawable.mail);
                }
                if (app.appName.toString().equalsIgnoreCase("Browser") || app.appName.toString().equalsIgnoreCase("Internet")
                        || app.packageName.toString().equalsIgnoreCase("com.android.chrome")) {
                    taskbarThree.setImageResource(R.drawable.browser);
                    Settings.setTaskThree((String) app.packageName, homeActivity);
                }
            }
        }
        // The last page is added only if it holds at least one app. For example, 32 kept apps give
        // two full pages after A and B, the second added here; 35 kept apps give a third page of
        // three.
        if (pageApps.size() > 0)
            appsList.add(pageApps);

        // Set only after the loop, so the default-slot block above runs for every app of the first
        // load before the flag turns true.
        Settings.setIsFirstTime(true, homeActivity);
//Set up the pager with the app pages
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        // setCurrentItem restores currentPage on the new adapter, so a reload after an install or
        // uninstall keeps the user on the page they were viewing.
        mPager.setAdapter(mPagerAdapter);
        pageIndicator.setViewPager(mPager);
        mPager.setCurrentItem(currentPage);
        // Runs last because the drawer adapter and the task bar lookups read apps, which this
        // method has just filled.
        loadListView();
    }
//Receiver for Application Install And UnInstall
    public static void receiveBroadCast(Context context, Intent intent) {
        // Maps package broadcasts onto this app's own action strings: added or install becomes
        // APP_INTSTALL, and every other action, not only removals, becomes APP_UNINTSTALL.
        // appReceiver reloads the apps on either one.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL))
            context.sendBroadcast(new Intent(APP_INTSTALL));
        else
            context.sendBroadcast(new Intent(APP_UNINTSTALL));

    }
    private void requestAppList() {
        // The result arrives in OnAppListReceived with isExit false; requestAppListExit passes
        // true through the same parser so the callback can tell the two lists apart.
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    private void requestToken() {
        // The token is sent only while the "token" preference reads false.
        if (!Globals.getPrefBoolean(this, "token")) {
            SendAppToken objToken = new SendAppToken(this);
            objToken.execute("DEMO");
        }
    }

    /**
     * A null path loads with the true flag and the wp_1 resource. A stored path is first tried
     * with the false flag, and a null bitmap from that retries with the true flag. Only a bitmap
     * loaded from the stored path is blurred, at radius 24 and only on JELLY_BEAN_MR1 or later.
     */
    private void setSearchBackground() {
        solnenor.ilauncher.background.Utils utils = new solnenor.ilauncher.background.Utils(this);
        Bitmap btm;
        String path = Settings.getBackgroundImagePath(getApplicationContext());
        if (path == null) {
            btm = utils.loadImageFromStorage(path, true, R.drawable.wp_1);
        } else {
            btm = utils.loadImageFromStorage(path, false, R.drawable.wp_1);
            if (btm == null) {
                btm = utils.loadImageFromStorage(path, true, R.drawable.wp_1);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    btm = createBitmapBlur(btm, 24);
                }
            }
        }
        backgroundImage.setImageBitmap(btm);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> result, boolean isExit) {
        // A null or empty result stores an empty list rather than null, so later size checks such
        // as the one in setNetworkdetail see zero.
        if (!isExit) {
            if (result != null && result.size() > 0)
                Globals.splashAppList = result;
            else
                Globals.splashAppList = new ArrayList<>();
        } else {
            if (result != null && result.size() > 0)
                Globals.exitAppList = result;
            else
                Globals.exitAppList = new ArrayList<>();
        }
    }

    //Hide Keyboard and disable input of the search field
    protected void disableSearchInput(EditText field) {
        // TYPE_NULL stops the field from bringing up a soft keyboard, and hideSoftInputFromWindow
        // closes one that is already showing.
        field.setInputType(InputType.TYPE_NULL);
        //To hide Keyboard
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);

    }
    //To Get BroadCast For App Install And UnInstall
    public void appInstallReceiver() {

        // Listens for the two action strings that receiveBroadCast sends, not for the system
        // package actions themselves.
        IntentFilter filter = new IntentFilter();
        filter.addAction(APP_INTSTALL);
        filter.addAction(APP_UNINTSTALL);
        registerReceiver(appReceiver, filter);

    }
    // Ask for the overlay permission if it is not granted
    public void checkPermission() {
        // Opens the overlay permission screen under request code 101 when overlays are not
        // allowed; onActivityResult calls this again if that screen returns RESULT_OK and overlays
        // are still not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the Android Version is at least Marshmallow
            if (!android.provider.Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, 101);
            }
        }
    }
    //Hide Menu of ApPlication Drawer
    public void hideMenu() {
        // menuVisible is cleared first, so a slot chosen by long click is not filled by a later
        // ordinary tap in the drawer.
        menuVisible = false;
        if (titleView != null)
            titleView.setVisibility(View.GONE);

        if (appListWindow != null && appListWindow.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out);
            appListWindow.startAnimation(anim);
            // The panel stays VISIBLE for 400 ms while the slide-out animation plays, and only
            // then goes GONE. Clearing searchBar there fires the text watcher, which points
            // applications back at the full list.
            appListWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchBar.setText("");
                    appListWindow.setVisibility(View.GONE);
                    googleSearchLabel.setText("");
                    googleLabel .setVisibility(View.GONE);
                    googleSearchLabel.setVisibility(View.GONE);
                    appListWindow.clearAnimation();
                }
            }, 400);
        }
    }
//Initialize Interstitial Class Of Admob
    public void initAdmobInterstitial(Context context) {
        // Unlike loadadmob, this listener does not show an ad when it loads; closing a shown ad
        // requests the next one, so the instance stays ready for showAdmobIntrestitial.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
//Load Interstitial Ad Of Admob
    public void loadAdmobInterstitial() {
        // Loads into whichever instance mInterstitialAd holds at the time, so the listener
        // attached last decides what happens when the load finishes.
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
//Set up the app drawer grid, its search field and the task bar icons
    public void loadListView() {

//Set Text View For Google Text and Google Search
        googleLabel = (TextView) findViewById(R.id.textViewGoogle);
        googleSearchLabel = (TextView) findViewById(R.id.textViewGoogleSearch);
        //Set up Search Bar

        searchBar = (EditText) findViewById(R.id.search_field);
        //Text Change Listen on Edit Text To Show or Hide Google Text View and Google Search Text View
        searchBar.addTextChangedListener(new TextWatcher() {
            // An empty text points applications back at apps and hides both web-search labels; any
            // other text shows them with the query and filters the grid by label prefix through
            // getFilteredList.
            public void afterTextChanged(Editable s) {

                if (s.toString().equals("")) {
                    googleSearchLabel.setText(" " + s);
                    searchQuery = s.toString();
                    googleLabel.setVisibility(View.GONE);
                    googleSearchLabel.setVisibility(View.GONE);
                    applications = apps;
                    appAdapter.notifyDataSetChanged();
                    } else {
                    googleLabel.setVisibility(View.VISIBLE);
                    googleSearchLabel.setVisibility(View.VISIBLE);
                    googleSearchLabel.setText(" " + s);
                    searchQuery = s.toString();
                    getFilteredList(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
// On Click of Google Search Text View
        googleSearchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // First tries a web search inside the named search package. If that throws,
                    // for example because the package is not installed, a plain browser view of a
                    // search URL built from searchQuery is opened.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.setPackage("com.google.android.googlequicksearchbox");
                    intent.putExtra(SearchManager.QUERY, searchQuery);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.google.com/#q=" + searchQuery));
                    startActivity(intent);
                }
            }
        });

        searchBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener fires on any key, and for both down and up events. Enter also
                // disables input; every key clears focus, and returning false lets the field still
                // handle the event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    disableSearchInput(searchBar);
                }
                searchBar.clearFocus();
                return false;
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus comes first because the soft keyboard is shown only for a focused view.
                searchBar.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        //Set UP List
        list = (GridView) findViewById(R.id.apps_list_window);
        // applications starts as the full list. The adapter below reads this field rather than the
        // list passed to its constructor when counting and drawing rows.
        applications = apps;
        //Set Image

        if (Settings.getIsFirstTime(homeActivity)) {
            if ((getTaskOneDrawable(Settings.getTaskOne(homeActivity))) != null)
                taskbarOne.setImageDrawable(getTaskOneDrawable(Settings.getTaskOne(homeActivity)));
            else
                defaultPackageOne(applications);

            if ((getTaskTwoDrawable(Settings.getTaskTwo(homeActivity))) != null)
                taskbarTwo.setImageDrawable(getTaskTwoDrawable(Settings.getTaskTwo(homeActivity)));
            else
                defaultPackageTwo(applications);

            if ((getTaskThreeDrawable(Settings.getTaskThree(homeActivity))) != null)
                taskbarThree.setImageDrawable(getTaskThreeDrawable(Settings.getTaskThree(homeActivity)));
            else
                defaultPackageThree(applications);

            // Slots four and five default to action strings rather than looking for an app, so a
            // failed lookup stores the action again and shows the stock icon.
            if ((getTaskFourDrawable(Settings.getTaskFour(homeActivity))) != null)
                taskbarFour.setImageDrawable(getTaskFourDrawable(Settings.getTaskFour(homeActivity)));
            else {
                Settings.setTaskFour("android.intent.action.WEB_SEARCH", homeActivity);
                taskbarFour.setImageResource(R.drawable.music);
            }
            if ((getTaskFiveDrawable(Settings.getTaskFive(homeActivity))) != null)
                taskbarFive.setImageDrawable(getTaskFiveDrawable(Settings.getTaskFive(homeActivity)));

            else {
                Settings.setTaskFive("android.media.action.IMAGE_CAPTURE", homeActivity);
                taskbarFive.setImageResource(R.drawable.camera);
            }
        }
        // getCount and getView read the applications field, so reassigning it and calling
        // notifyDataSetChanged swaps the shown list; the list handed to the constructor is not
        // what getCount reports.
        appAdapter = new ArrayAdapter<AppDetail>(getApplicationContext(), R.layout.item_grid, applications) {
            public int getCount() {
                return applications.size();
            }

            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row view is reused when the grid offers one, so only new rows are
                // inflated; icon and label are set on every call either way.
                if (view == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    view = inflater.inflate(R.layout.item_grid, null);
                }
                ImageView appIcon = (ImageView) view.findViewById(R.id.item_img);
                appIcon.setImageDrawable(applications.get(position).icon);
                TextView appLabel = (TextView) view.findViewById(R.id.item_title);
                appLabel.setText(applications.get(position).appName);
                return view;

            }
        };

        list.setAdapter(appAdapter);
        //Set Click For Uninstalling UnInstall Of App
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes applications, so on a filtered grid it picks the entry on
                // screen. The result returns to onActivityResult under UNINSTALL_REQUEST_CODE,
                // where RESULT_OK reloads every page and the drawer.
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + applications.get(position).packageName));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
                uninstallPosition = position;
                searchBar.clearFocus();
                return true;
            }
        });

        //Launch the app, after assigning it to the selected task bar slot if one was chosen
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a task bar long click, the tapped app is first saved into the chosen slot
                // with its own icon, then launched like any other tap. A selectedTask outside 1 to
                // 5 saves nothing.
                if (menuVisible) {

                    switch (selectedTask) {
                        case 1:

                            Settings.setTaskOne(applications.get(position).packageName.toString(), homeActivity);
                            taskbarOne.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskOne", Settings.getTaskOne(homeActivity));

                            break;
                        case 2:

                            Settings.setTaskTwo(applications.get(position).packageName.toString(), homeActivity);
                            taskbarTwo.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskTwo", Settings.getTaskTwo(homeActivity));

                            break;
                        case 3:

                            Settings.setTaskThree(applications.get(position).packageName.toString(), homeActivity);
                            taskbarThree.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskThree", Settings.getTaskThree(homeActivity));
                            break;
                        case 4:
                            Settings.setTaskFour(applications.get(position).packageName.toString(), homeActivity);
                            taskbarFour.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskFour", Settings.getTaskFour(homeActivity));

                            break;
                        case 5:
                            Settings.setTaskFive(applications.get(position).packageName.toString(), homeActivity);
                            taskbarFive.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskFive", Settings.getTaskFive(homeActivity));

                            break;
                    }
                }
                try {
                    // getLaunchIntentForPackage gives null for a package with no launcher entry;
                    // any exception from starting it is caught so the search text is left as it
                    // was and the drawer still closes.
                    startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(applications.get(position).packageName.toString()));
                    searchBar.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing the drawer also clears menuVisible, so the slot choice applies to this
                // one tap only.
                hideMenu();
            }
        });
    }
    //Load Admob Interstitial
    public void loadadmob(Context context) {
        // This listener shows the ad as soon as it loads and does not request another when it
        // closes, so each showloadadmob call can produce at most one ad.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdmobIntrestitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    //On Activity result  of UnInstalling Of App
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands results of requests made by the pages' fragments back to them.
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the uninstall screen reloads the apps; cancelled or first-user
        // results are just logged and the pages stay as they were.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                loadApps();
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("LauncherX", "0");
            } else if (resultCode == RESULT_FIRST_USER) {
                Log.d("LauncherX", "1");
            }
        }
        if (resultCode == RESULT_OK) {
            // 101 is the request code for the overlay permission screen. If it returns RESULT_OK
            // while overlays are still not allowed, checkPermission opens it again.
            if (requestCode == 101) {
                if (!android.provider.Settings.canDrawOverlays(this))
                    // Check if the permission is not granted.
                    checkPermission();
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The com.facebook.ads interstitial is shown only once it reports loaded; showFbFullAd
        // starts that load and registers this activity as the listener.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
//OnClick Listener  of TaskBar Application
    @Override
    public void onClick(View whichView) {

        // Each slot launches the value stored for it. On failure slot two opens the contacts list,
        // slot three opens a store listing, and slots four and five retry with the stored value,
        // since those two slots default to action strings rather than packages. Every case closes
        // the drawer afterwards.
        switch (whichView.getId()) {
            case R.id.taskbar_1:
                try {
                    homeActivity.startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskOne(homeActivity)));
                } catch (Exception e) {
                }
                hideMenu();
                break;
            case R.id.taskbar_2:
                try {
                    homeActivity.startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskTwo(homeActivity)));
                } catch (Exception ex) {
                    try {
                        homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideMenu();
                break;
            case R.id.taskbar_3:

                try {
                    homeActivity.startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskThree(homeActivity)));
                } catch (Exception e) {
                    homeActivity.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("http://play.google.com/store/apps/details?id=com.android.chrome")));
                }
                hideMenu();
                break;
            case R.id.taskbar_4:
                try {
                    // The stored value is tried first as an intent action, which suits the
                    // web-search default. A package name stored there finds no activity for that
                    // action, throws, and falls through to a launch intent for the package.
                    Intent i = new Intent(Settings.getTaskFour(homeActivity));
                    i.putExtra("word", "search");
                    homeActivity.startActivity(i);
                } catch (Exception e) {
                    try {
                        homeActivity.startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskFour(homeActivity)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(homeActivity, "Application not found", Toast.LENGTH_SHORT).show();
                    }
                }
                hideMenu();
                break;
            case R.id.taskbar_5:
                try {
                    // Slot five tries the other order: a launch intent for the stored package
                    // first, then the stored value as an action, which is how the camera default
                    // opens.
                    homeActivity.startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskFive(homeActivity)));
                } catch (Exception e) {
                    try {
                        startActivity(new Intent(Settings.getTaskFive(homeActivity)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(homeActivity, "Application not found", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
                hideMenu();
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set first because the helpers use homeActivity as their Context,
        // and loadApps below needs it.
        homeActivity = this;

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect, and
        // clearing FLAG_TRANSLUCENT_STATUS lets the transparent colour show.
        Window window = homeActivity.getWindow();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.main_fragment);
        // From M on, the runtime permission dialog, the overlay screen under request code 101 and
        // the write-settings screen under 102 can each be started here in turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
            if (!android.provider.Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 101);
            }
            if (!android.provider.Settings.System.canWrite(this)) {
                Intent writeSetting = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(writeSetting, 102);
            }
        }

        // The parser must exist before setNetworkdetail runs, since requestAppList and
        // requestAppListExit call it.
        objAppListJSONParser = new AppListJSONParser();
        initAdmobInterstitial(this);
        // This loads into the instance from initAdmobInterstitial.
        loadAdmobInterstitial();
        backgroundLayout = (LinearLayout) findViewById(R.id.mainLayout);
        Toast.makeText(HomeActivity.this, "Loading...", Toast.LENGTH_LONG).show();

        taskbarOne = (ImageView) findViewById(R.id.taskbar_1);
        taskbarTwo = (ImageView) findViewById(R.id.taskbar_2);
        taskbarThree = (ImageView) findViewById(R.id.taskbar_3);
        taskbarFour = (ImageView) findViewById(R.id.taskbar_4);
        taskbarFive = (ImageView) findViewById(R.id.taskbar_5);
        // This activity's onClick launches the saved app for a slot, and onLongClick opens the
        // drawer so a new app can be assigned to it.
        taskbarOne.setOnClickListener(homeActivity);
        taskbarTwo.setOnClickListener(homeActivity);
        taskbarThree.setOnClickListener(homeActivity);
        taskbarFour.setOnClickListener(homeActivity);
        taskbarFive.setOnClickListener(homeActivity);
        taskbarOne.setOnLongClickListener(homeActivity);
        taskbarTwo.setOnLongClickListener(homeActivity);
        taskbarThree.setOnLongClickListener(homeActivity);
        taskbarFour.setOnLongClickListener(homeActivity);
        taskbarFive.setOnLongClickListener(homeActivity);

        titleView = (TextView) findViewById(R.id.title);
        appListWindow = (RelativeLayout) findViewById(R.id.mainLinear_layout);

        slideImage = (ImageView) findViewById(R.id.imageSlide);
        slideImageTwo = (ImageView) findViewById(R.id.imageSlide1);

        backgroundImage = (ImageView) findViewById(R.id.img_background);
        bottomLayer = (LinearLayout) findViewById(R.id.bottom_layer);

        // Opens the bottom sheet and starts loading an interstitial, which onAdLoaded shows once
        // it is ready.
        slideImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogFragment bottomSheet = new BottomDialogFragment();
                bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
                showFbFullAd();
            }
        });

        mPager = (ViewPager) findViewById(R.id.pagerView);
        // The pager starts with the flip-horizontal transformer; onCreateDialogSingleChoice
        // replaces it when a style is confirmed.
        mPager.setPageTransformer(true, new FlipHorizontalTransformer());
        mPager.addOnPageChangeListener(this);

        // Must be bound before loadApps, which attaches it to the pager.
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        loadApps();
        // Install and uninstall broadcasts reload the pages and the drawer until onDestroy.
        appInstallReceiver();

        setSearchBackground();
        // showloadadmob replaces mInterstitialAd, so the instance created by
        // initAdmobInterstitial, which reloads after closing, is no longer referenced. The new one
        // shows itself as soon as it loads.
        showloadadmob();
    }
    //Android Transformer Set
    public void onCreateDialogSingleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        // The saved index preselects the matching row. The array order must stay in step with the
        // switch cases below, since both use the indexes 0 to 15.
        transformerStyle = Settings.getChangeStyle(this);

        CharSequence[] array = {
                "Default Transformer",
                "Accordion Transformer",
                "Background To Foreground Transformer",
                "Depth Page Transformer",
                "Foreground To Background Transformer",
                "Cube In Transformer",
                "Cube Out Transformer",
                "Flip Horizontal Transformer",
                "Flip Vertical Transformer",
                "Rotate Down Transformer",
                "Rotate Up Transformer",
                "Stack Transformer",
                "Tablet Transformer",
                "Zoom In Transformer",
                "Zoom Out Tranformer",
                "Zoom Out Slide Transformer"
        };

        builder.setTitle("Select Style");
        builder.setSingleChoiceItems(array, transformerStyle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // A tap changes only the pending choice; the pager and the saved style change only
                // when Ok is pressed.
                transformerStyle = item;

            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // user clicked OK

                switch (transformerStyle) {

                    // Each case applies a transformer and saves the same index, so reopening the
                    // dialog checks the style that is in use.
                    case 0:
                        mPager.setPageTransformer(true, new DefaultTransformer());
                        Settings.setChangeStyle(0, homeActivity);
                        break;

                    case 1:

                        mPager.setPageTransformer(true, new AccordionTransformer());
                        Settings.setChangeStyle(1, homeActivity);

                        break;

                    case 2:

                        mPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                        Settings.setChangeStyle(2, homeActivity);

                        break;

                    case 3:
                        mPager.setPageTransformer(true, new DepthPageTransformer());
                        Settings.setChangeStyle(3, homeActivity);

                        break;

                    case 4:
                        mPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                        Settings.setChangeStyle(4, homeActivity);

                        break;

                    case 5:
                        mPager.setPageTransformer(true, new CubeInTransformer());
                        Settings.setChangeStyle(5, homeActivity);

                        break;

                    case 6:
                        mPager.setPageTransformer(true, new CubeOutTransformer());
                        Settings.setChangeStyle(6, homeActivity);
                        break;

                    case 7:
                        mPager.setPageTransformer(true, new FlipHorizontalTransformer());
                        Settings.setChangeStyle(7, homeActivity);
                        break;


                    case 8:
                        mPager.setPageTransformer(true, new FlipVerticalTransformer());
                        Settings.setChangeStyle(8, homeActivity);
                        break;

                    case 9:
                        mPager.setPageTransformer(true, new RotateDownTransformer());
                        Settings.setChangeStyle(9, homeActivity);
                        break;


                    case 10:
                        mPager.setPageTransformer(true, new RotateUpTransformer());
                        Settings.setChangeStyle(10, homeActivity);
                        break;

                    case 11:
                        mPager.setPageTransformer(true, new StackTransformer());
                        Settings.setChangeStyle(11, homeActivity);
                        break;


                    case 12:
                        mPager.setPageTransformer(true, new TabletTransformer());
                        Settings.setChangeStyle(12, homeActivity);
                        break;

                    case 13:
                        mPager.setPageTransformer(true, new ZoomInTransformer());
                        Settings.setChangeStyle(13, homeActivity);
                        break;

                    case 14:
                        mPager.setPageTransformer(true, new ZoomOutTranformer());
                        Settings.setChangeStyle(14, homeActivity);
                        break;

                    case 15:
                        mPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                        Settings.setChangeStyle(15, homeActivity);
                        break;


                }

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog

                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
    //Destroy Method Of App
    @Override
    protected void onDestroy() {

        // appReceiver is registered once in onCreate and unregistered here, then set to null.
        if (appReceiver != null) {
            try {
                unregisterReceiver(appReceiver);
                appReceiver = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // appsList is static, so clearing it here drops the page lists and their icons when the
        // activity is destroyed.
        appsList.clear();
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    //Boolean KeyListener
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home, power, back, menu and search close the drawer and return false so the system still
        // handles them; every other key returns true and is consumed. hideMenu changes visibility
        // only after 400 ms, so when the drawer was open the press only closes it, and
        // exitEditableMode runs only if the drawer was already GONE.
        boolean res = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                hideMenu();
                if (appListWindow != null && appListWindow.getVisibility() == View.GONE) {
                    exitEditableMode();
                }
                res = false;
                break;
        }
        return res;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
    //Long Click on Task Bar Icon Which Open Other Application From App Dwawer
    @Override
    public boolean onLongClick(View view) {
        // menuVisible and selectedTask are read by the drawer's item click, which saves the next
        // tapped app into this slot.
        menuVisible = true;
        switch (view.getId()) {
            case R.id.taskbar_1:
                selectedTask = 1;

                break;

            case R.id.taskbar_2:
                selectedTask = 2;
                break;
            case R.id.taskbar_3:
                selectedTask = 3;
                break;
            case R.id.taskbar_4:
                selectedTask = 4;
                break;
            case R.id.taskbar_5:
                selectedTask = 5;
                break;

        }
        showHideMenu();
        return true;
    }
    //Scroll State
    @Override
    public void onPageScrollStateChanged(int state) {
        // Any change in scroll state, including the start of a drag, closes the drawer.
        hideMenu();
    }

    //The page transformers lay the neighbouring pages over the shown one, and a touch goes to the
    //top-most page whatever its alpha, so pages off the screen are hidden
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < mPager.getChildCount(); i++) {
            View page = mPager.getChildAt(i);
            // pagePosition is the child's offset in page widths. For example, with a width of 1080
            // and scrollX 1080, a child at left 0 gives -1 and is hidden, one at 1080 gives 0 and
            // shows, and one at 2160 gives 1 and is hidden; pages partly on screen during a swipe
            // lie between -1 and 1 and stay visible.
            float pagePosition = (float) (page.getLeft() - mPager.getScrollX()) / mPager.getWidth();
            page.setVisibility(pagePosition <= -1 || pagePosition >= 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
    //Page Selected to Hide and Show Taskbar
    @Override
    public void onPageSelected(int position) {

        // Edit mode is closed before currentPage is updated, so exitEditableMode still acts on the
        // page being left.
        if (HomeFragmentNew.isEditableMode)
            exitEditableMode();

        currentPage = position;
        hideMenu();
        // Position 0 is the settings page, so the indicator, task bar layer and drawer handle are
        // hidden there and shown on every app page.
        if (position == 0) {
            pageIndicator.setVisibility(View.INVISIBLE);
            bottomLayer.setVisibility(View.INVISIBLE);
            slideImageTwo.setVisibility(View.INVISIBLE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            bottomLayer.setVisibility(View.VISIBLE);
            slideImageTwo.setVisibility(View.VISIBLE);
        }
    }
    //Un Resgister BroadCast for Network
    @Override
    protected void onPause() {
        super.onPause();
        // A new receiver is registered in each onResume, so each pause unregisters the one from
        // the matching resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
    //Check Permission Of Grant result
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_GALLERY_CAMERA:

                // The map starts with all three permissions as granted, so any permission missing
                // from this result, such as one granted before the request, counts as granted; the
                // delivered results then overwrite their entries. Any one still denied shows a
                // message and finishes the activity.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            case 102:
                // Reopens the write-settings screen for as long as the permission is missing.
                if (!android.provider.Settings.System.canWrite(this)) {
                    Intent writeSetting = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(writeSetting, 102);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        // appReceiver is registered in onCreate and is null only after onDestroy, so repeated
        // resumes do not add a second registration.
        if (appReceiver == null) {
            appInstallReceiver();
        }

        // On resume at position 0, the settings fragment refreshes its image, the background is
        // loaded and blurred again, and the adapter is notified.
        resumeCount++;
        if (mPager != null) {
            if (currentPage == 0) {
                /** Get Fragment from ViewPager **/
                SettingsFragment settingsFragment =
                        (SettingsFragment) mPager.getAdapter()
                                .instantiateItem(mPager, currentPage);
                if (settingsFragment != null) {

                    settingsFragment.changeImage();
                    setSearchBackground();
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onResume();
        // Paired with the unregister in onPause, so exactly one network receiver is registered
        // while the activity is resumed.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setNetworkdetail() {
        // Nothing is requested without a connection. The exit list is requested again on every
        // call until a non-empty one has been stored, because OnAppListReceived stores an empty
        // list for an empty result.
        if (Globals.CheckNet(this)) {
            requestToken();
            requestAppList();

            if (Globals.exitAppList.size() <= 0) {

                requestAppListExit();
            }

        }
    }

    public void setViewPaggerStyle() {
        // Opens the transformer dialog, which applies and saves the chosen style.
        onCreateDialogSingleChoice();
    }
    //Show Admob Interstitial
    public void showAdmobIntrestitial() {
        // Does nothing until the current instance has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }
//Show Facebook Interstitial
    public void showFbFullAd() {
        // Each call creates and loads a new interstitial with this activity as listener;
        // onAdLoaded shows it.
        interstitialAdFB = new InterstitialAd(this,
                getString(R.string.inter_fb));
        interstitialAdFB.setAdListener(this);
        interstitialAdFB.loadAd();
    }
//Show the app drawer menu
    public void showHideMenu() {
        // menuVisible is true only after a task bar long click, so the title shows only when a
        // slot is being chosen. The panel animates in only if it is not already visible.
        if (menuVisible)
            titleView.setVisibility(View.VISIBLE);
        if (appListWindow.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in);
            appListWindow.startAnimation(anim);
            appListWindow.setVisibility(View.VISIBLE);
        }
    }

    public void showloadadmob() {
        // Order matters: loadadmob replaces mInterstitialAd with an instance that shows itself on
        // load, and loadAdmobInterstitial then loads that new instance.
        loadadmob(this);
        loadAdmobInterstitial();
    }
//Reloads the apps on install and uninstall broadcasts
    BroadcastReceiver appReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast rebuilds the pages, the pager adapter and the drawer through
            // loadApps.
            if (intent.getAction().equals(APP_INTSTALL) || intent.getAction().equals(APP_UNINTSTALL)) {
                loadApps();

            }
        }
    };

    //Pager adapter: settings page first, then one page per app list
    public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        /**
         * Hands the fragment manager to FragmentPagerAdapter, which keeps the page fragments it
         * creates.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // Adds one position for the settings page: with appsList holding the A and B pages and
            // two chunks of apps, the pager has 5 positions.
            return appsList.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {

            // Position p above 0 maps to appsList index p-1, so position 1 is the A page.
            return position == 0 ? new SettingsFragment() :
                    HomeFragmentNew.create(position - 1);
        }

    }
}
