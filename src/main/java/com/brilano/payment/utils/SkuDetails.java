/*
 * Reads a product's id, type, price, title and description from its JSON in the constructor;
 * malformed JSON throws JSONException and absent keys give empty strings.
 */
package com.brilano.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store reports them in JSON.
 */
public class SkuDetails {
    private String mSku;
    private String mType;
    private String mPrice;
    private String mTitle;
    private String mDescription;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        // The JSON's own "type" wins; the caller's itemType is used only when that key is absent.
        mType = o.optString("type", itemType);
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
