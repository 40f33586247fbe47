/*
 * Holds three shared strings: the default background image file name and two key names.
 */
package solnenor.ilauncher;

public class Constants {

    public static final String DEFAULT_IMAGE_NAME = "background.jpg";

    public static final String BACKGROUND_KEY = "BACKGROUND_WALLPAPER_KEY";

    public static final String APPLYSTYLE = "applyStyle";
}
