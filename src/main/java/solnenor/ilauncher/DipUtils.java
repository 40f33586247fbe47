/*
 * Converts dip values, and pixel sizes made for a fixed density bucket, into pixels for the
 * current screen, using the scale that init reads once from the display metrics. Bucket ratios are
 * taken against 160 dpi, so a 90 px xhdpi size becomes 45 dip and then 68 px on a screen with
 * scale 1.5. All from* methods throw a RuntimeException until init has run.
 */
package solnenor.ilauncher;

import android.content.Context;

/**
 * Utility class to convert dip to pixel
 */
public class DipUtils {
    public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_TV = 213;
    public static final int DENSITY_HIGH = 240;
    public static final int DENSITY_DEFAULT = DENSITY_MEDIUM;
    public static final int DENSITY_XHIGH = 320;
    public static final int DENSITY_XXHIGH = 480;
    public static final int DENSITY_XXXHIGH = 640;

    public static int density;
    /**
     * A scale of 0 marks that init has not run yet.
     */
    public static float scale = 0;

    private static boolean initialized = false;

    /**
     * The float cast keeps the fraction: 240 / 160 as ints would give 1, not 1.5.
     */
    public final static float LOW_DENSITY = DENSITY_LOW /(float) DENSITY_DEFAULT;
    public final static float MEDIUM_DENSITY = DENSITY_MEDIUM / (float) DENSITY_DEFAULT;
    public final static float HIGH_DENSITY = DENSITY_HIGH / (float) DENSITY_DEFAULT;
    public final static float XHIGH_DENSITY = DENSITY_XHIGH / (float) DENSITY_DEFAULT;
    public final static float XXHIGH_DENSITY = DENSITY_XXHIGH / (float) DENSITY_DEFAULT;
    public final static float XXXHIGH_DENSITY = DENSITY_XXXHIGH / (float) DENSITY_DEFAULT;

    private static double _convertDipToPixel(double dip) {
        if (scale == 0) {
            throw new RuntimeException("DipUtils.init(Context) must be called at least 1");
        }
        return dip * scale;
    }

    /**
     * Truncates instead of rounding: 10.7 dip at scale 1.5 gives 16.05 and returns 16.
     */
    public static int convertDipToPixel(double dip) {
        try {
            return (int) _convertDipToPixel(dip);
        } catch (RuntimeException e) {
            // Before init, an xhdpi screen is assumed: 2.0 times dip, so 10 dip gives 20.
            return (int) (XHIGH_DENSITY * dip);
        }
    }

    public static int convertPixelToCurrentDip(double pixels) {
        // Adds 0.5 before the int cast to round to nearest for non-negative input: 45 px at scale
        // 2.0 gives 22.5 and returns 23.
        return (int) ((pixels / scale) + 0.5);
    }

    public static int fromXHighDensityPixel(int xdpi) {
        return (int) (_convertDipToPixel(xdpi / XHIGH_DENSITY) + 0.5);
    }

    public static int fromHighDensityPixel(int hdpi) {
        return (int) (_convertDipToPixel(hdpi / HIGH_DENSITY) + 0.5);
    }

    public static int fromXXHighDensityPixel(int xxdpi) {
        return (int) (_convertDipToPixel(xxdpi / XXHIGH_DENSITY) + 0.5);
    }

    public static int fromMediumDensityPixel(int mdpi) {
        return (int) (_convertDipToPixel(mdpi / MEDIUM_DENSITY) + 0.5);
    }

    public static int fromLowDensityPixel(int ldpi) {
        return (int) (_convertDipToPixel(ldpi / LOW_DENSITY) + 0.5);
    }

    public static int fromXXXHighDensityPixel(int xxxdpi) {
        return (int) (_convertDipToPixel(xxxdpi / XXXHIGH_DENSITY) + 0.5);
    }

    /**
     * Only the first call reads the display metrics; later calls, even with another context, leave
     * scale and density as they are.
     */
    public static void init(Context context) {
        if (!initialized) {
            scale = context.getResources().getDisplayMetrics().density;
            density = context.getResources().getDisplayMetrics().densityDpi;
            initialized = true;
        }
    }
}
