package solnenor.ilauncher;

import android.content.Context;

import solnenor.ilauncher.splash.global.Globals;

/**
 * Connectivity check for the home pages; it is the same check as Globals.CheckNet.
 */
public class Utils {

    public static boolean isOnline(Context context) {
        return Globals.CheckNet(context);
    }
}
