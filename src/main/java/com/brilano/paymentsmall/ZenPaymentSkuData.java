/*
 * Holds one product's id, title, price and description; the fields are set only in the constructor
 * and nothing changes them afterwards.
 */
package com.brilano.paymentsmall;

public class ZenPaymentSkuData
{
    private String m_product_id;
    private String m_title;
    private String m_price;
    private String m_description;

    /**
     * Values are stored as given, including null.
     */
    public ZenPaymentSkuData(String productId, String title, String price, String description)
    {
        m_product_id = productId;
        m_title = title;
        m_price = price;
        m_description = description;
    }

    public String getProductId()
    {
        return m_product_id;
    }

    public String getTitle()
    {
        return m_title;
    }

    public String getPrice()
    {
        return m_price;
    }

    public String getDescription()
    {
        return m_description;
    }
}
