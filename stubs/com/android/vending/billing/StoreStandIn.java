// Stand-in for the Play Store's billing service: answers unpaid. It sells only what a test adds, owns nothing, and has no purchase screen.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    // sku -> SkuDetails JSON, as the store sends it
    private static final Map<String, JSONObject> sCatalogue = new LinkedHashMap<String, JSONObject>();

    private final Context mContext;

    public StoreStandIn(Context context) {
        mContext = context;
    }

    // For tests only: puts one product (type "inapp" or "subs") in the catalogue.
    public static void addProduct(String sku, String type, String title, String price, String description) {
        try {
            JSONObject o = new JSONObject();
            o.put("productId", sku);
            o.put("type", type);
            o.put("title", title);
            o.put("price", price);
            o.put("description", description);
            sCatalogue.put(sku, o);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearProducts() {
        sCatalogue.clear();
    }

    private static boolean sells(String sku, String type) {
        JSONObject o = sCatalogue.get(sku);
        return o != null && o.optString("type").equals(type);
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)))
            return RESULT_OK;
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        List<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null)
            return response(RESULT_DEVELOPER_ERROR);
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            if (sells(sku, type))
                details.add(sCatalogue.get(sku).toString());
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    // The purchase screen this leads to is not here: whoever plays the user answers it (RESULT_CANCELED).
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!sells(sku, type))
            return response(RESULT_ITEM_UNAVAILABLE);
        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.setPackage("com.android.vending");
        intent.putExtra("sku", sku);
        Bundle b = response(RESULT_OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    // Owns nothing.
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
