/*
 * Stores product details and owned purchases from one inventory query, each keyed by product id
 * and filled through the package-private adders; adding a second entry with the same id replaces
 * the first.
 */
package com.brilano.payment.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product details and owned purchases found by one inventory query.
 */
public class Inventory {
    private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    public Map<String, SkuDetails> getAllSkuDetails() {
        return mSkuMap;
    }

    /**
     * Returns a new list, so changing it leaves the map untouched; the order of the list is
     * unspecified.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
