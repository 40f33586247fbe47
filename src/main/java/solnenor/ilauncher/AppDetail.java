/*
 * Holds one launcher entry: label, package name, icon, background value, enabled flag, and an
 * optional bitmap and intent that callers set directly.
 */
package solnenor.ilauncher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetail implements Serializable{

    public CharSequence appName = "";
    public CharSequence packageName;
    public Drawable icon;
    public int bGColor;

    public Bitmap appBitmap;

    public Intent intent;

    boolean enabled;



    public AppDetail(int bGColor, int color, int padding, String packageName, Drawable icon, String appName, boolean enabled) {
        this.icon = icon;
        this.bGColor = bGColor;
        this.packageName = packageName;
        this.appName = appName;
        this.enabled = enabled;

    }

    /**
     * Leaves appName as the empty string and every other field at its default of null, 0 or false.
     */
    public AppDetail(){
    }

}
