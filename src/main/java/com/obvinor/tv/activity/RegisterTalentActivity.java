/*
 * Shows the talent-registration web page for the signed-in user in a fullscreen WebView, with
 * JavaScript and DOM storage turned on.
 */
package com.obvinor.tv.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvinor.tv.R;
import com.obvinor.tv.util.FullscreenHelper;

import unnamed.LoginActivity;
import unnamed.UserSession;

public class RegisterTalentActivity extends LoginActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_talent);
        setupToolbar();
        setTitleText(getString(R.string.register_talent));

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from API 21, hence the version check;
            // compatibility mode lets some insecure sub-resources load on the page.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Falls back to an empty id when there is no signed-in user or the user has no id, so the
        // query parameter is then empty.
        String userId = (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getId() != null) ?
                UserSession.getInstance().getUser().getId() : "";

        String url = "https://live.talent.example/dang-ky-gottalent.htm?id=" + userId;
        webview.loadUrl(url);
        // Applied after the page load has started.
        FullscreenHelper.setFullscreen(this);
    }

}
