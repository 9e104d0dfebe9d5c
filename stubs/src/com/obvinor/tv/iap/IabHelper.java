// Stand-in for Google Play in-app billing (Google's IabHelper sample, billing API v3), which needs
// the Play Store app and its servers. It answers as an account that has paid for nothing: setup
// succeeds, the inventory is empty and a purchase flow ends as cancelled by the user. Only a
// test's own call to addOwnedPurchase makes the account own a sku; a purchase flow for that sku
// then completes with that purchase, and consuming it ends the ownership. Results arrive on the
// main thread, as Play's do. These purchases carry no Play signature, so nothing is verified with
// the public key.
package com.obvinor.tv.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** sku → {orderId, token} of what the Play account owns (set by tests only). */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();

    private final String packageName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private boolean asyncInProgress;
    private String asyncOperation = "";

    public IabHelper(Context ctx, String base64PublicKey) {
        packageName = ctx.getPackageName();
    }

    /** A test's own call: the Play account has bought sku, with this order id and purchase token. */
    public static synchronized void addOwnedPurchase(String sku, String orderId, String token) {
        owned.put(sku, new String[]{orderId, token});
    }

    private static synchronized String[] ownedPurchase(String sku) {
        return owned.get(sku);
    }

    private static synchronized boolean consume(String sku) {
        return owned.remove(sku) != null;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(SetupListener listener) {
        logDebug("Starting in-app billing setup.");
        mainHandler.post(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /**
     * querySkuDetails and moreSkus are ignored, so the inventory never holds sku details, where
     * the sample would also fetch details for those skus. Setup is not checked first either; the
     * sample throws IllegalStateException when startSetup has not finished.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryListener listener) {
        flagStartAsync("refresh inventory");
        Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            for (Map.Entry<String, String[]> e : owned.entrySet()) {
                inventory.addPurchase(new Purchase(packageName, e.getKey(), e.getValue()[0], e.getValue()[1], ""));
            }
        }
        mainHandler.post(() -> {
            flagEndAsync();
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    /** Completes with the owned purchase of sku, else as cancelled by the user. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        logDebug("Constructing buy intent for " + sku + ", request code " + requestCode);
        String[] bought = ownedPurchase(sku);
        mainHandler.post(() -> {
            flagEndAsync();
            if (bought == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            } else {
                // If the account already owns the sku, Play itself answers ITEM_ALREADY_OWNED (7)
                // and the sample reports a failure. Here the owned purchase comes back as a
                // success instead.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(packageName, sku, bought[0], bought[1], extraData));
            }
        });
    }

    /** No Play purchase screen is ever started here, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        flagStartAsync("consume");
        boolean consumed = consume(purchase.getSku());
        mainHandler.post(() -> {
            flagEndAsync();
            listener.onConsumeFinished(purchase, consumed
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku()));
        });
    }

    private void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    public void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }

    public interface SetupListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
