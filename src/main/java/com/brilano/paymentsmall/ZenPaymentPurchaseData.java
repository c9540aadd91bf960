package com.brilano.paymentsmall;

/**
 * One purchase as reported to native code. Null values are left out of the JSON sent there.
 */
public class ZenPaymentPurchaseData
{
    protected String m_purchase_id;
    protected String m_product_id;
    protected String m_receipt;
    protected String m_signature;

    public ZenPaymentPurchaseData(String purchaseId, String productId, String receipt, String signature)
    {
        m_purchase_id = purchaseId;
        m_product_id = productId;
        m_receipt = receipt;
        m_signature = signature;
    }

    public String getPurchaseId()
    {
        return m_purchase_id;
    }

    public String getProductId()
    {
        return m_product_id;
    }

    public String getReceipt()
    {
        return m_receipt;
    }

    public String getSignature()
    {
        return m_signature;
    }
}
