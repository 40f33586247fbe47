/*
 * Stores and reads the launcher's user settings in the app's default SharedPreferences, with one
 * static setter and getter per key and no state of its own. Each setter opens an editor, puts one
 * value and calls commit(), which writes to disk before returning, so a getter called right
 * afterwards from any screen sees the new value. Each getter returns a fixed default when its key
 * has never been written. SettingsFragment reads Sound, Vibrate and the background path from here
 * to build its screen, and writes Sound and Vibrate back when the user flips a toggle.
 */
package solnenor.ilauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Every method takes the Context only to reach the default preferences file, so any Activity or
 * the application context gives the same values.
 */
public class Settings {

    /**
     * The boolean result of commit() is dropped, so a failed disk write is not reported to the
     * caller.
     */
    public static void setIsFirstTime(boolean isfirst, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsFirstTime", isfirst);
        editor.commit();
    }
    /**
     * An absent key reads as false, so until setIsFirstTime(true) has been called this returns
     * false.
     */
    public static boolean getIsFirstTime(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return  sp.getBoolean("IsFirstTime",false);
    }

    public static void setUserImage(String imageUrl, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserImage", imageUrl);
        editor.commit();
    }
    /**
     * Returns null when nothing has been stored, unlike the task getters below, which return "",
     * so callers must check for null here.
     */
    public static String getUserImage(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("UserImage",null);
    }

    /**
     * TaskOne to TaskFive each keep one string under their own key and do not affect each other;
     * writing one slot leaves the other four unchanged.
     */
    public static void setTaskOne(String taskImage, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TaskOne", taskImage);
        editor.commit();
    }
    /**
     * The default is "" rather than null, so callers get a non-null string and an empty value
     * means the slot was never set.
     */
    public static String getTaskOne(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("TaskOne","");
    }
    public static void setTaskTwo(String taskImage, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TaskTwo", taskImage);
        editor.commit();
    }
    public static String getTaskTwo(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("TaskTwo","");
    }
    public static void setTaskThree(String taskImage, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TaskThree", taskImage);
        editor.commit();
    }
    public static String getTaskThree(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("TaskThree","");
    }
    public static void setTaskFour(String taskImage, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TaskFour", taskImage);
        editor.commit();
    }
    public static String getTaskFour(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("TaskFour","");
    }
    public static void setTaskFive(String taskImage, Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TaskFive", taskImage);
        editor.commit();
    }
    public static String getTaskFive(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("TaskFive","");
    }

    /**
     * Lockscreen defaults to false, so the feature is off until setLockscreen(true) is called.
     */
    public static boolean getLockscreen(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("Lockscreen", false);
    }
    public static void setLockscreen(boolean lockScreen, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Lockscreen", lockScreen);
        editor.commit();
    }

    /**
     * The Passcode flag and the Password string are stored under separate keys, and neither setter
     * changes the other value.
     */
    public static boolean getPasscode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("Passcode", false);
    }
    public static void setPasscode(boolean passcode, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Passcode", passcode);
        editor.commit();
    }

    /**
     * Returns "" when no password has been stored.
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("Password", "");
    }
    public static void setPassword(String password, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Password", password);
        editor.commit();
    }

    /**
     * Sound and Vibrate default to true, so on a fresh install both read as on and
     * SettingsFragment shows both toggles checked.
     */
    public static boolean getSound(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("Sound", true);
    }
    public static void setSound(boolean sound, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Sound", sound);
        editor.commit();
    }

    public static boolean getVibrate(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("Vibrate", true);
    }
    public static void setVibrate(boolean vibrate, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Vibrate", vibrate);
        editor.commit();
    }

    /**
     * The value is stored under "applyStyle", not a key matching the method name; renaming that
     * key would make earlier saved choices unreadable and fall back to the default.
     */
    public static void setChangeStyle(int option, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("applyStyle", option);
        editor.commit();
    }
    /**
     * Returns 7 when no style has been saved.
     */
    public static int getChangeStyle(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("applyStyle", 7);
    }

    /**
     * Passing null to putString removes the key, so a later getBackgroundImagePath returns null
     * again.
     */
    public static void setBackgroundImagePath(String imagePath, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("BACKGROUND_WALLPAPER_KEY", imagePath);
        edit.commit();
    }
    /**
     * A null result is what SettingsFragment.changeImage takes as the branch with no stored path.
     */
    public static String getBackgroundImagePath(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("BACKGROUND_WALLPAPER_KEY", null);
    }

}
