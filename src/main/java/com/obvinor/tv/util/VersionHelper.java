/*
 * Reads the app's version name from its own package info.
 */
package com.obvinor.tv.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {
    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails, so callers get "" instead of an exception.
        String vName = "";
        try {
            vName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logThrowable(e);
        }
        return vName;
    }
}
