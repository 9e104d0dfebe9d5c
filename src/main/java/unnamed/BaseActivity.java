/*
 * Socket replies are missed until connectSocket or initSocket registers the receivers. A reply
 * flows from the broadcast receiver to handleSocketMessage, which subclasses can override. Network
 * changes flow from a second receiver to handleNetworkAction, which runs one of the Runnables
 * added with addCallback. Both receivers live from initSocket until onDestroy, which unregisters
 * them.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.model.User;
import com.obvinor.tv.util.ViewUtil;
import com.obvinor.tv.widget.habn.Rocket;
import com.obvinor.tv.widget.habn.SocketMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the login gate (isLoggedIn, showLoginDialog, showLogin), paid
 * access, navigation helpers, and the chat socket. Socket requests are posted on EventBus to the
 * Rocket service; its replies arrive as the "chat.obvinor.RESPONSE" broadcast and go to
 * handleSocketMessage once connectSocket or initSocket has run.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected int animDuration = 500;

    /**
     * Entries are never removed, so adding callbacks again only pushes the later ones past index
     * 1, where handleNetworkAction never reaches them.
     */
    private final List<Runnable> networkCallbacks = new ArrayList<>();
    private BroadcastReceiver socketReceiver;
    private BroadcastReceiver networkReceiver;

    /** A user counts as logged in only with a non-empty id. */
    public boolean isLoggedIn() {
        User user = UserSession.getInstance().getUser();
        // A session user with a null or empty id still counts as a guest.
        return user != null && !TextUtils.isEmpty(user.getId());
    }

    /** Watching past the guest limit needs a premium account or coins bought on the account. */
    public boolean hasPaidAccess() {
        User user = UserSession.getInstance().getUser();
        // isLoggedIn is checked first, so user is known to be non-null when its fields are read;
        // either a positive premium value or a positive cash balance is enough.
        return isLoggedIn() && (user.getPremiumMember() > 0 || user.getCash() > 0);
    }

    /** Asks the guest to sign in; the positive button opens the sign-in screen. */
    public AlertDialogFragment showLoginDialog() {
        // The empty title makes AlertDialogFragment hide its title view, and the later button has
        // no listener, so it only closes the dialog.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("",
                getString(R.string.signin_required_message),
                getString(R.string.signin_button_login),
                getString(R.string.signin_button_later));
        dialog.positiveListener = (fragment, view) -> showLogin();
        // There is no check for an open dialog, so each call shows a new one under the same tag.
        dialog.show(getSupportFragmentManager(), "alertLoginDialogFragment");
        return dialog;
    }

    /**
     * Entry point used by sendLike; here it only shows the login dialog.
     */
    public void requestLogin() {
        showLoginDialog();
    }

    /** Opens the sign-in screen. */
    public void showLogin() {
        openActivity(StartScreenActivity.class);
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void startScreen(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        // Null extras start the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void setScreenTitle(String title) {
        setTitle(title);
    }

    public void showMessage(String message) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Logs a watched video ("live" or "VOD") to Facebook's app events. */
    public void trackVideoEvent(String id, String name, String type) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
        // "content_name" is a plain key, not one of the SDK's constants.
        params.putString("content_name", name);
        AppEventsLogger.newLogger(this).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
    }

    /**
     * Fades a hidden view in; does nothing (false) when it is visible or animating. The action
     * runs once the fade ends.
     */
    public boolean showView(View view, Runnable action) {
        return ViewUtil.fadeIn(view, action);
    }

    /** Fades a visible view out to the given visibility, like showView in reverse. */
    public boolean hideView(View view, int visibility, Runnable action) {
        return ViewUtil.fadeOut(view, visibility, action);
    }

    // ----------------------------------------------------------------- chat socket

    protected void connectSocket() {
        initSocket(true);
    }

    /**
     * Starts the socket service and listens for its replies; with watchNetwork, network changes
     * also reach handleNetworkAction. Safe to call more than once.
     */
    protected void initSocket(boolean watchNetwork) {
        // Registering a second receiver would deliver every reply twice, so each receiver is
        // created only while its field is null.
        if (socketReceiver == null) {
            socketReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra gives null, which the base handleSocketMessage treats as not
                    // a reply.
                    handleSocketMessage(intent.getStringExtra("key.chat.response"));
                }
            };
            registerReceiver(socketReceiver, new IntentFilter("chat.obvinor.RESPONSE"));
        }
        // A watchNetwork of false skips only the network receiver; a later call with true can
        // still add it.
        if (watchNetwork && networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleNetworkAction();
                }
            };
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The check avoids calling Rocket.start again when the service is already running.
        if (!isServiceRunning(Rocket.class)) {
            Rocket.start(this);
        }
    }

    /** Sends a request built by ChatRequestFactory; a null request (a failed build) is dropped. */
    protected void sendSocketMessage(JSONObject request) {
        if (request != null) {
            // toString turns the request into its compact JSON text before it is posted.
            EventBus.getDefault().post(new SocketMessage(1, request.toString()));
        }
    }

    /** Sends a like to the live room. */
    public void sendLike(String room) {
        // Guests get the login dialog, and no like is sent.
        if (!isLoggedIn()) {
            requestLogin();
        } else {
            sendSocketMessage(ChatRequestFactory.buildLikeRequest(room));
        }
    }

    /**
     * Returns 1 when the text is a socket reply ({"res":[…]}) that subclasses should read, else 0.
     */
    protected int handleSocketMessage(String message) {
        return isSocketReply(message) ? 1 : 0;
    }

    /**
     * '{"res":[]}' gives true; '{"res":{}}' gives false because optJSONArray returns null for a
     * non-array; text that is not a JSON object gives false through the catch.
     */
    static boolean isSocketReply(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            return new JSONObject(message).optJSONArray("res") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first callback added runs when the network comes back, the second when it is lost.
     */
    protected void addCallback(Runnable callback) {
        networkCallbacks.add(callback);
    }

    protected void handleNetworkAction() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With only one callback added, a loss (index 1) runs nothing; with none, neither state
        // does. Counting as connected needs an active network that reports isConnected.
        int index = info != null && info.isConnected() ? 0 : 1;
        if (networkCallbacks.size() > index) {
            networkCallbacks.get(index).run();
        }
    }

    private boolean isServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super releases the receivers' hold on this activity; nulling the
        // fields keeps a second pass from unregistering twice, which would throw
        // IllegalArgumentException.
        if (socketReceiver != null) {
            unregisterReceiver(socketReceiver);
            socketReceiver = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    /** A screen's close button (R.id.close) leaves it as the back key does. */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            onBackPressed();
        }
    }
}
