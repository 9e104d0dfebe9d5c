// Stand-in for Fabric (io.fabric.sdk.android), which is not served: it keeps the kits the app starts, and
// reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> kits;

    /**
     * Stores kits only; Fabric starts them too.
     */
    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}
