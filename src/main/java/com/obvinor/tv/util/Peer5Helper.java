/*
 * Rewrites a stream URL through the Peer5 SDK when the app config allows it and the device runs
 * API 21 or later; otherwise the URL comes back unchanged.
 */
package com.obvinor.tv.util;

import com.peer5.sdk.Peer5Sdk;

import unnamed.AppConfig;

public class Peer5Helper {

    public static String getPeer5Url(String url) {
        // A missing config or missing config data counts as not allowed.
        if ((AppConfig.getInstance() != null) && (AppConfig.getInstance().getConfigData() != null)) {
            if (AppConfig.getInstance().getConfigData().isAllowPeer5()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    String newUrl = Peer5Sdk.getPeer5StreamUrl(url);
                    AppLogger.logTagged("Peer5Sdk", newUrl + " link");
                    url = newUrl;
                }
            }
        }

        return url;
    }
}
