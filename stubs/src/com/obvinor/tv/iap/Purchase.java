// Stand-in for Google Play in-app billing (the Purchase of Google's IabHelper sample, v3): one
// purchase as Play reports it, with the order id and purchase token the server is sent.
package com.obvinor.tv.iap;

public class Purchase {
    private final String packageName;
    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    Purchase(String packageName, String sku, String orderId, String token, String developerPayload) {
        this.packageName = packageName;
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The sample prints the item type and the original JSON instead; these purchases have no
        // JSON.
        return "Purchase{sku=" + sku + ", orderId=" + orderId + ", payload=" + developerPayload + "}";
    }
}
