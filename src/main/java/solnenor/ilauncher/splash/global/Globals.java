package solnenor.ilauncher.splash.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import solnenor.ilauncher.splash.model.AppList;

/**
 * Shared state of the backend lists: the server's address parts, the last lists and links it
 * sent, the connectivity check and the preferences the lists are cached in.
 */
public class Globals {

    public static final String APP_ID = "101";
    // Lists are read from strURL + list name + "/" + APP_ID, on the host SendAppToken posts to.
    public static final String strURL = "http://backend.example/service/store/";
    public static final String splashstr = "splash";
    public static final String exitstr = "exit";

    // Both links are replaced by the server's privacy_link and ac_link.
    public static String privacyPolicy = "http://backend.example/privacy.html";
    public static String accountLink = "market://search?q=pub:Solnenor";

    // Never null: callers read size() before any answer has arrived.
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    /**
     * True when the device has a connected network.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns "" when nothing was stored under key.
     */
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
