/*
 * request checks both storage permissions. If any is missing, it adds a headless RequestFragment
 * under TAG. The fragment asks the system in onCreate and, when the answer arrives, hands it to
 * the callback and removes itself. The callback lives only in a field of the fragment, so a
 * fragment recreated by the system has no callback, and the null check drops its result.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks at start-up for the storage permissions the app needs, and reports whether all of them
 * are granted.
 */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String TAG = "PermissionHelper";

    /**
     * Calls back at once when everything is already granted; otherwise the system dialog is shown
     * and the callback gets the user's answer.
     */
    public static void request(FragmentActivity activity, BooleanCallback callback) {
        if (isGranted(activity)) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean isGranted(FragmentActivity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Headless fragment that asks for the permissions and receives the result.
     */
    public static class RequestFragment extends Fragment {
        BooleanCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asked once; a fragment restored after a configuration change does not ask again.
            if (savedInstanceState == null) {
                // Request code 1 is not checked in onRequestPermissionsResult, which treats any
                // result it gets as the answer.
                requestPermissions(PERMISSIONS, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The result starts true only when something was returned, so an empty result, as from
            // an interrupted request, counts as denied. Example: grantResults of {GRANTED, DENIED}
            // gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onResult(granted);
            }
            // The fragment removes itself after answering, so the next request adds a new one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
