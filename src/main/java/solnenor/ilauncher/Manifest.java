/*
 * Holds two permission names as string constants in a nested permission class, so code can refer
 * to them by field.
 */
package solnenor.ilauncher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "solnenor.ilauncher.permission.C2D_MESSAGE";
        public static final String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    }
}
