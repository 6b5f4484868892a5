/*
 * Parses the store's purchase JSON once, at construction. productId is required, so its absence
 * throws JSONException, while developerPayload falls back to an empty string through optString;
 * both fields are read-only afterwards.
 */
package com.brivovio.clickplanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the JSON purchase data and its signature.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
