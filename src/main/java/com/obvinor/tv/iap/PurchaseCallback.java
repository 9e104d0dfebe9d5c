/*
 * Receives a finished purchase's receipt JSON and selected package number.
 */
package com.obvinor.tv.iap;

public interface PurchaseCallback {
    void onPurchaseReady(String receipt, String idPackage);
}
