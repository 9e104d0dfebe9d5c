/*
 * Decides at launch whether to hand off to the splash screen, jump straight to the main screen or
 * show the sign-in form, and turns each sign-in route into one login request. The form, Facebook
 * and Google routes all end in signIn, which sends one form request and ignores further taps while
 * the progress view is visible. The reply comes back through LoginCallback, which moves to the
 * main thread before touching any view. A good reply goes to onSignedIn, which stores the user and
 * then either asks for a display name or opens the main screen with this screen's extras and a
 * cleared task.
 */
package com.obvinor.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookLoginStandIn;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.model.User;
import com.obvinor.tv.networkresponse.LoginResponse;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.NameInputDialog;
import unnamed.RequestParams;
import unnamed.UserSession;

/**
 * Sign-in screen: user name and password, Facebook or Google, or go on as a guest. A signed-in
 * user is kept in UserSession and saved in the "login_data" prefs with its login type (0 user
 * name, 1 Facebook, 2 Google); a user without a display name first chooses one in
 * NameInputDialog. The main screen gets this screen's extras (a tapped notification's "push").
 */
public class StartScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These strings are written unchanged into the "login_data" prefs under "login_type", so
     * changing a value changes what gets stored.
     */
    private static final String TYPE_PASSWORD = "0";
    private static final String TYPE_FACEBOOK = "1";
    private static final String TYPE_GOOGLE = "2";

    private EditText userNameInput;
    private EditText passwordInput;
    private View progress;
    /**
     * Kept only so onDestroy can cancel the request; each signIn overwrites it, and signIn never
     * starts a second request while one is pending.
     */
    private ApiCall<LoginResponse> loginCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.getInstance().getConfigData() == null) {
            // Opened without the launcher (from a notification): the config comes first.
            Intent intent = new Intent(this, SplashActivity.class);
            // Copying every extra lets a "push" survive the detour through the splash screen; the
            // return keeps the rest of onCreate from running on a finished activity.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }
        User user = UserSession.getInstance().getUser();
        // The two branches exclude each other: a user with an empty name is signed out and shown
        // the form even when a "push" extra is present.
        if (user != null && TextUtils.isEmpty(user.getName())) {
            // The display name was never chosen (NameInputDialog cancelled): not signed in.
            UserSession.getInstance().setUser(null);
        } else if (isLoggedIn() && getIntent().hasExtra("push")) {
            openMain();
            return;
        }
        // The form is only built when none of the early exits above fired.
        setContentView(R.layout.activity_start_screen);
        userNameInput = (EditText) findViewById(R.id.start_user_name);
        passwordInput = (EditText) findViewById(R.id.start_password);
        progress = findViewById(R.id.start_progress);
        findViewById(R.id.start_login).setOnClickListener(this);
        findViewById(R.id.start_facebook).setOnClickListener(this);
        findViewById(R.id.start_google).setOnClickListener(this);
        findViewById(R.id.start_skip).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (loginCall != null) {
            loginCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_login) {
            // The user name is trimmed but the password is not, so spaces around a password are
            // sent as typed; a name of only spaces counts as empty.
            String userName = userNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (userName.isEmpty() || password.isEmpty()) {
                showMessage(getString(R.string.signin_empty_fields));
            } else {
                signIn(RequestParams.getLoginParams(userName, password), TYPE_PASSWORD);
            }
        } else if (id == R.id.start_facebook) {
            // Facebook's login dialog, then its "me" request for id, name, email and gender.
            FacebookLoginStandIn.logInAndRequestMe(this, (me, response) -> onFacebookMe(response));
        } else if (id == R.id.start_google) {
            // Google's sign-in screen; its outcome arrives on the main thread.
            GoogleSignInStandIn.signIn(this)
                    .addOnSuccessListener(this::onGoogleAccount)
                    .addOnFailureListener(e -> showMessage(getString(R.string.signin_cancelled)));
        } else if (id == R.id.start_skip) {
            openMain();
        }
    }

    /**
     * A null response or a response without a JSON body is treated as a cancelled login and
     * nothing is sent.
     */
    private void onFacebookMe(GraphResponse response) {
        if (response == null || response.getJSONObject() == null) {
            showMessage(getString(R.string.signin_cancelled));
            return;
        }
        try {
            // Any exception while building the params is reported as a failed sign-in, and no
            // request goes out.
            signIn(RequestParams.getFacebookLoginParams(response), TYPE_FACEBOOK);
        } catch (Exception e) {
            showMessage(getString(R.string.signin_failed));
        }
    }

    private void onGoogleAccount(GoogleSignInAccount account) {
        try {
            // As with Facebook, an exception while building the params shows the failure message
            // and sends nothing.
            signIn(RequestParams.getGoogleLoginParams(account), TYPE_GOOGLE);
        } catch (Exception e) {
            showMessage(getString(R.string.signin_failed));
        }
    }

    private void signIn(Map<String, String> params, String loginType) {
        // The progress view doubles as the in-flight flag: it becomes visible here and only
        // LoginCallback.dismissLoading hides it, so a second tap during a request is dropped
        // instead of starting another call.
        if (progress.getVisibility() == View.VISIBLE) {
            return; // a sign-in is already on its way
        }
        progress.setVisibility(View.VISIBLE);
        loginCall = ApiServices.getInstance().getFormService().login(params);
        loginCall.enqueue(new LoginCallback(loginType));
    }

    /**
     * Runs on the main thread from LoginCallback. The session is set first, then the user is saved
     * as Gson JSON in private prefs (mode 0). A user with an empty name is saved too; on a later
     * start onCreate removes that user from UserSession.
     */
    void onSignedIn(User user, String loginType) {
        UserSession.getInstance().setUser(user);
        getSharedPreferences("login_data", 0).edit()
                .putString("login_type", loginType)
                .putString("user", new Gson().toJson(user))
                .apply();
        if (TextUtils.isEmpty(user.getName())) {
            // In this branch the main screen is not opened here, and this screen stays open behind
            // the dialog.
            new NameInputDialog().show(getSupportFragmentManager(), NameInputDialog.TAG);
        } else {
            openMain();
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(getIntent());
        // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so Back from the main
        // screen does not return here; a guest who taps skip also arrives this way, with no user
        // stored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Reply of the login request; it arrives on OkHttp's thread. */
    private final class LoginCallback implements ApiCallback<LoginResponse> {
        /**
         * Remembered per request, so the stored login type always matches the route that started
         * this call.
         */
        private final String loginType;

        LoginCallback(String loginType) {
            this.loginType = loginType;
        }

        @Override
        public void success(Response<LoginResponse> response) {
            // The body is read on the callback's thread; only the view work goes to the UI thread.
            // For example, code 0 with data signs the user in, code 3 with a message shows that
            // message, and a null body or an empty message shows the generic failure.
            LoginResponse body = response.body();
            runOnUiThread(() -> {
                if (body != null && body.getCode() == 0 && body.getData() != null) {
                    onSignedIn(body.getData(), loginType);
                } else if (body != null && !TextUtils.isEmpty(body.getMsg())) {
                    showMessage(body.getMsg());
                } else {
                    showMessage(getString(R.string.signin_failed));
                }
            });
        }

        @Override
        public void unauthenticated(Response<?> response) {
            runOnUiThread(() -> showMessage(getString(R.string.signin_failed)));
        }

        @Override
        public void clientError(Response<?> response) {
            runOnUiThread(() -> showMessage(getString(R.string.signin_failed)));
        }

        @Override
        public void serverError(Response<?> response) {
            runOnUiThread(() -> showMessage(getString(R.string.signin_network_error)));
        }

        @Override
        public void networkError(IOException e) {
            // Only this error path checks isFinishing, so no message is queued for a screen that
            // is already closing.
            if (!isFinishing()) {
                runOnUiThread(() -> showMessage(getString(R.string.signin_network_error)));
            }
        }

        @Override
        public void unexpectedError(Throwable t) {
            runOnUiThread(() -> showMessage(getString(R.string.signin_failed)));
        }

        @Override
        public void dismissLoading() {
            // Hiding the progress view is what lets signIn accept the next attempt.
            runOnUiThread(() -> progress.setVisibility(View.GONE));
        }
    }
}
