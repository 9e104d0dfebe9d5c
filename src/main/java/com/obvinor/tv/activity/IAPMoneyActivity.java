/*
 * Shows one coin package from the intent extras and, on "buy", starts the Play purchase, or shows
 * the login dialog to a guest. BillingManager reports a consumed purchase through onPurchaseReady,
 * which posts the receipt over a lazily built Volley queue while a loading overlay covers the
 * screen. The listeners route the reply to onVerified or onVerifyFailed, and both hide the overlay
 * first. Requests carry the activity as their tag, so onDestroy can cancel them before stopping
 * the queue.
 */
package com.obvinor.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.tv.R;
import com.obvinor.tv.iap.BillingManager;
import com.obvinor.tv.iap.PurchaseCallback;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.config.ConfigData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import unnamed.AppConfig;
import unnamed.LoginActivity;
import unnamed.RequestParams;
import unnamed.UserSession;

/**
 * Buys one coin package through Google Play (BillingManager). The consumed purchase's receipt is
 * sent with Volley to the config's payment-verify URL, which credits the coins; then the "BuyCash"
 * broadcast makes the main screen refresh the balance.
 */
public class IAPMoneyActivity extends LoginActivity implements PurchaseCallback {
    /**
     * Keys of the extras that describe the package; a missing int extra reads as 0.
     */
    static final String EXTRA_PACK = "pack";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_AMOUNT = "virtualAmt";
    static final String EXTRA_PRICE = "money";

    private BillingManager billingManager;
    private RequestQueue requestQueue;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap_money);
        setupToolbar();
        setTitleText(getString(R.string.iap_title));
        Intent intent = getIntent();
        // Read once and captured by the click listener, so a missing extra launches package 0.
        int pack = intent.getIntExtra(EXTRA_PACK, 0);
        ((TextView) findViewById(R.id.iap_name)).setText(intent.getStringExtra(EXTRA_NAME));
        ((TextView) findViewById(R.id.amount)).setText(
                getString(R.string.amount_format, String.valueOf(intent.getIntExtra(EXTRA_AMOUNT, 0))));
        ((TextView) findViewById(R.id.iap_money)).setText(
                getString(R.string.iap_price_format, String.valueOf(intent.getIntExtra(EXTRA_PRICE, 0))));
        loading = findViewById(R.id.iap_loading);
        // The overlay covers the screen while the receipt is checked and takes drags too.
        loading.setOnDragListener(IAPMoneyDragListener.getInstance());
        billingManager = new BillingManager(this);
        findViewById(R.id.iap_buy).setOnClickListener(v -> {
            // The login check runs on every tap, so a user who signs in from the dialog can buy on
            // the next tap without reopening the screen.
            if (!isLoggedIn()) {
                showLoginDialog();
            } else {
                billingManager.launchPurchase(pack);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // cancelAll(this) matches the tag set in onPurchaseReady, so a reply that arrives after
        // destruction is not delivered. The queue stays null when no purchase reached
        // verification.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /** Sends the receipt of the consumed purchase to the server, with the user's session. */
    @Override
    public void onPurchaseReady(String receipt, String idPackage) {
        ConfigData config = AppConfig.getInstance().getConfigData();
        if (config == null || TextUtils.isEmpty(config.getPaymentVerify())) {
            showMessage(getString(R.string.iap_verify_error));
            return;
        }
        // The user's standard params plus the receipt and the package id; getParams returns this
        // map as the POST form body.
        Map<String, String> params = RequestParams.getUserParams();
        params.put("receipt", receipt);
        params.put("pack", idPackage);
        StringRequest request = new StringRequest(Request.Method.POST, config.getPaymentVerify(),
                IAPMoneyResponseListener.create(this), IAPMoneyErrorListener.create(this)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(this);
        // Built on the first verification and reused for any later one in the same activity.
        if (requestQueue == null) {
            // What Volley.newRequestQueue builds on API 9+, without its Apache HttpClient fallback.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        // Shown before the request is queued, so the overlay is already up before any reply can
        // hide it.
        loading.setVisibility(View.VISIBLE);
        requestQueue.add(request);
    }

    /** The server's reply: {"code":0,"msg":…,"data":{"id":…,"cash":…}} once the coins are credited. */
    private void onVerified(String reply) {
        loading.setVisibility(View.GONE);
        try {
            // A reply that is not JSON throws and falls through to the generic error message.
            JSONObject json = new JSONObject(reply);
            String msg = json.optString("msg");
            // A missing code defaults to -1 and counts as a failure. Example:
            // {"code":0,"data":{"cash":150}} sets the user's cash to 150 and, with no msg, shows
            // iap_success.
            if (json.optInt("code", -1) != 0) {
                showMessage(TextUtils.isEmpty(msg) ? getString(R.string.iap_verify_error) : msg);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            User user = UserSession.getInstance().getUser();
            // The balance changes only when the reply carries cash and a user is signed in; the
            // broadcast and finish happen either way.
            if (user != null && data != null && data.has("cash")) {
                user.setCash(data.optInt("cash"));
            }
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.iap_success) : msg);
            sendBroadcast(new Intent("BuyCash"));
            setResult(RESULT_OK);
            finish();
        } catch (JSONException e) {
            showMessage(getString(R.string.iap_verify_error));
        }
    }

    private void onVerifyFailed(VolleyError error) {
        loading.setVisibility(View.GONE);
        showMessage(getString(R.string.iap_verify_error));
    }

    /**
     * Reports every drag event as handled, whatever the view or event.
     */
    static boolean consumeDrag(View view, DragEvent dragEvent) {
        return true;
    }

    /**
     * Static route to the private onVerified, with the activity passed in as an argument.
     */
    static void handleVerifyReply(IAPMoneyActivity activity, String reply) {
        activity.onVerified(reply);
    }

    /**
     * Static route to the private onVerifyFailed; the error itself is never inspected.
     */
    static void handleVerifyError(IAPMoneyActivity activity, VolleyError error) {
        activity.onVerifyFailed(error);
    }
}
