/*
 * Settings screen with two rows, one that opens the profile-update screen and one that opens the
 * change-password screen, plus a menu entry that opens the feedback screen. Each choice opens a
 * new activity through openActivity and keeps no state of its own.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obvinor.tv.R;

import unnamed.LoginActivity;

public class SettingActivity extends LoginActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        setTitleText(getString(R.string.setting));
        findViewById(R.id.change_info).setOnClickListener(this);
        findViewById(R.id.change_pass).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.change_info:
                openActivity(UpdateInformationActivity.class);
                break;
            case R.id.change_pass:
                openActivity(ChangePasswordActivity.class);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Any menu item other than feedback goes to the parent class, which decides whether it
            // is handled.
            case R.id.action_feedback:
                openActivity(FeedbackActivity.class);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
