/*
 * Wraps one in-app product record: the constructor parses the raw JSON once, copies five string
 * fields out of it, and keeps the raw text for toString.
 */
package com.obvinor.tv.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String sku;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    /**
     * Invalid JSON throws JSONException after sku and json are set but before the other fields;
     * optString yields an empty string for any missing key.
     */
    public SkuDetails(String sku, String json) throws JSONException {
        this.sku = sku;
        this.json = json;
        JSONObject o = new JSONObject(this.json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
