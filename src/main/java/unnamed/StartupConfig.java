/*
 * Holds one resource id in a static field, which init sets at start-up.
 */
package unnamed;

public class StartupConfig {
    private static int configId;

    /** Keeps the resource id that the application hands over at start-up. */
    public static void init(int resId) {
        configId = resId;
    }
}
