// Stand-in for TedPermission 1.x's com.gun0912.tedpermission.PermissionListener (only
// io.github.ParkSangGwon:tedpermission-normal 3.4.2 is served, in another package and built on
// AndroidX, which this support-library app cannot use).
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
