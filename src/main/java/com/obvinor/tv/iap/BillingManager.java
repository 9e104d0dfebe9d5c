package com.obvinor.tv.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;

/**
 * Wraps IabHelper for three consumable packages. The activity passed in must implement
 * PurchaseCallback, or the cast throws ClassCastException.
 */
public class BillingManager {
    private static final String BILLING_TAG = "Billing";
    IabHelper helper;
    private String publicKey;
    private Activity activity;
    private PurchaseCallback purchaseCallback;
    private Inventory inventory = null;
    private int selectedProduct;
    private String productId1, productId2, productId3;

    public BillingManager(Activity mActivity) {
        activity = mActivity;
        purchaseCallback = (PurchaseCallback) activity;
        // With no logged-in user, helper and the product ids stay null. launchPurchase then does
        // nothing and handleActivityResult returns false. queryInventory must not be called in
        // that state.
        if (UserSession.getInstance().getUser() != null) {
            productId1 = "vn.obvinor.socialvideo.iap.package1";
            productId2 = "vn.obvinor.socialvideo.iap.package2";
            productId3 = "vn.obvinor.socialvideo.iap.package3";
            publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";
            // Stops startup while the key is still a template value.
            if (publicKey.contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            // Create the helper, passing it our context and the public key to verify signatures with
            Log.d(BILLING_TAG, "Creating IAB helper.");
            helper = new IabHelper(activity, publicKey);

            // enable debug logging (for a production application, you should set this to false).
            helper.enableDebugLogging(true);

            // Start setup; the listener is called once setup completes.
            Log.d(BILLING_TAG, "Starting setup.");
            helper.startSetup(result -> {
                Log.d(BILLING_TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(BILLING_TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (helper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(BILLING_TAG, "Setup successful. Querying inventory.");
                queryInventory();
            });
        }
    }

    /**
     * Returns true when the helper did not handle the result, and false when it did or when there
     * is no helper. This is the inverse of the helper's own return value.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        Log.d(BILLING_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (helper != null) {
            if (!helper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper
                return true;
            }
            Log.d(BILLING_TAG, "onActivityResult handled by IABUtil.");
        }
        return false;
    }

    public void queryInventory() {
        final List<String> skuList = new ArrayList<>();
        skuList.add(productId1);
        skuList.add(productId2);
        skuList.add(productId3);
        // Asks for details of the three packages. The listener only logs failures, and the
        // returned inventory is not stored.
        helper.queryInventoryAsync(true, skuList, inventoryListener);
    }

    /**
     * Callback for when the inventory query is finished
     */
    IabHelper.QueryInventoryListener inventoryListener = (result, inventory) -> {
        Log.d(BILLING_TAG, "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (helper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            Log.e(BILLING_TAG, "Failed to query inventory: " + result);
            return;
        }
    };

    public void launchPurchase(final int pack) {
        Log.d(BILLING_TAG, "onActivityResult handled by IABUtil.  " + pack);
        setSelectedProduct(pack);
        String idProduct = "";
        // Packs 1 to 3 map to the product ids. Any other number leaves the id empty, so no
        // purchase is launched.
        switch (pack) {
            case 1:
                idProduct = productId1;
                break;
            case 2:
                idProduct = productId2;
                break;
            case 3:
                idProduct = productId3;
                break;
        }
        Log.d(BILLING_TAG, idProduct + "  " + pack);

        if (!TextUtils.isEmpty(idProduct)) {
            String payload = new PayloadGenerator(36).generate();
            if (helper != null) {
                // Clears the helper's in-progress flag so a new purchase flow can start even if an
                // earlier async operation never finished.
                helper.flagEndAsync();
                // 10001 is the request code. The activity must forward onActivityResult through
                // handleActivityResult for purchaseListener to fire.
                helper.launchPurchaseFlow(activity, idProduct, 10001, purchaseListener, payload);
            }
        }
    }

    /**
     * Callback for when a purchase is finished
     */
    IabHelper.PurchaseListener purchaseListener = (result, purchase) -> {
        Log.d(BILLING_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (helper == null) return;

        if (result.isFailure()) {
            Log.e(BILLING_TAG, "Error purchasing: " + result);
            return;
        }

        // Consuming straight after purchase lets the same package be bought again.
        consumePurchase(purchase);
    };

    public void consumePurchase(Purchase purchase) {
        if (helper != null) {
            helper.consumeAsync(purchase, consumeListener);
        }

    }

    /**
     * Callback that notifies when a purchase is consumed
     */
    IabHelper.ConsumeListener consumeListener = (purchase, result) -> {
        // if we were disposed of in the meantime, quit.
        if (helper == null) return;

        if (result.isSuccess()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("packageName", purchase.getPackageName());
                jsonObject.put("token", purchase.getToken());
                jsonObject.put("productId", purchase.getSku());
                jsonObject.put("orderId", purchase.getOrderId());
                // The receipt is sent only after a successful consume. The pack number comes from
                // the last launchPurchase call, not from the purchase's sku.
                purchaseCallback.onPurchaseReady(jsonObject.toString(), String.valueOf(getSelectedProduct()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public int getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(int selectedProduct) {
        this.selectedProduct = selectedProduct;
    }
}
