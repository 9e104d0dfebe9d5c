/*
 * Subclasses call setupToolbar after setting their content view, because it looks the toolbar up
 * by id. setTitleText then writes to the layout's own title view or to the action bar. While
 * resumed, the screen is registered with PushNotificationManager, and onPause undoes both
 * registrations before calling the superclass. Socket requests go through BaseActivity's
 * sendSocketMessage. handleResponse turns isSocketReply into 1 or 0 for subclasses to test.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.gcm.PushNotificationManager;
import com.obvinor.tv.model.PushNotiData;

import org.json.JSONObject;

/**
 * Base of the screens reached once the app has started (main, settings, messages, streaming…):
 * it keeps the tapped notification handed on by the start screen (pushData), gives the screens
 * a toolbar with a back arrow, and sends their socket requests.
 */
public class LoginActivity extends BaseActivity {

    /** The notification the app was opened from (extra "push"), or null. */
    protected PushNotiData pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras hold the app's own Parcelable, so the bundle needs the app class loader
            // to unparcel it before get is called.
            extras.setClassLoader(getClassLoader());
            Object push = extras.get("push");
            // The instanceof test also covers a missing or differently typed "push" extra;
            // pushData then stays null.
            if (push instanceof PushNotiData) {
                pushData = (PushNotiData) push;
            }
        }
    }

    /** The screen in front is the one a tapped notification goes back to (through UpdateService). */
    @Override
    protected void onResume() {
        super.onResume();
        // getClass gives the running subclass, so the screen in front is recorded rather than this
        // base class.
        PushNotificationManager.getInstance().attachActivity(getClass());
        PushNotificationManager.getInstance().registerReceiver(this);
    }

    @Override
    protected void onPause() {
        // The registrations are undone in the reverse order of onResume.
        PushNotificationManager.getInstance().unregisterReceiver(this);
        PushNotificationManager.getInstance().detachActivity();
        super.onPause();
    }

    /** Uses the layout's Toolbar (id toolbar) as the action bar, with a back arrow. */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar keeps whatever action bar the theme gives, and the back arrow
        // is not set up.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is not null here, because setSupportActionBar was just called with
        // the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A layout with its own title view (id tv_title) shows the title there instead.
        actionBar.setDisplayShowTitleEnabled(findViewById(R.id.tv_title) == null);
    }

    /**
     * Pairs with setupToolbar: when the layout has no tv_title, the action bar shows its own
     * title, and setTitle feeds it.
     */
    protected void setTitleText(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends a socket request (sync, gift…) built by ChatRequestFactory. */
    public void loadChannelDetail(JSONObject request) {
        // Same effect as sendSocketRequest; both only forward to sendSocketMessage.
        sendSocketMessage(request);
    }

    public void sendSocketRequest(JSONObject request) {
        sendSocketMessage(request);
    }

    /** Returns 1 when the broadcast text is a socket reply ({"res":[…]}) to read, else 0. */
    protected int handleResponse(String response) {
        return isSocketReply(response) ? 1 : 0;
    }
}
