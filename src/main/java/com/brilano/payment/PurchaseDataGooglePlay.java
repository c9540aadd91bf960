package com.brilano.payment;

import com.brilano.payment.utils.Purchase;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;

/**
 * A Google Play purchase as purchase data. The purchase id is the order id, which consume looks
 * up. A null purchase gives all-null values.
 */
public class PurchaseDataGooglePlay extends ZenPaymentPurchaseData {
    public PurchaseDataGooglePlay(Purchase p) {
        super(p == null ? null : p.getOrderId(),
                p == null ? null : p.getSku(),
                p == null ? null : p.getOriginalJson(),
                p == null ? null : p.getSignature());
    }
}
