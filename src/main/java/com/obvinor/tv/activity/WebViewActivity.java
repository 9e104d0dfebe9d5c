/*
 * Hosts a WebViewFragment showing the URL from the "postUrl" extra, under the activity's toolbar.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.WebViewFragment;

import unnamed.LoginActivity;

/**
 * Shows a web page (an ad's link, extra "postUrl") in a WebViewFragment.
 */
public class WebViewActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar();
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle args = new Bundle();
            // The extra is passed to the fragment under the key "URL"; a missing extra gives null.
            args.putString("URL", getIntent().getStringExtra("postUrl"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_view_container, fragment)
                    .commit();
        }
    }
}
