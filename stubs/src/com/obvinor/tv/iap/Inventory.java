// Stand-in for Google Play in-app billing (the Inventory of Google's IabHelper sample, v3): the
// purchases the Play account owns, by sku.
package com.obvinor.tv.iap;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
