// Stand-in for TedPermission 1.x's com.gun0912.tedpermission.TedPermission (only
// io.github.ParkSangGwon:tedpermission-normal 3.4.2 is served, in another package and built on
// AndroidX, which this support-library app cannot use). It does not ask the user: check() looks at
// each permission with ContextCompat.checkSelfPermission and reports all granted, or the denied
// ones; when a denied message is set and the context is an activity, that message is shown first
// and the listener hears of the denial when the dialog is closed, as the library does.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else if (deniedMessage != null && context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage(deniedMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPermissionDenied(denied))
                    .show();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
