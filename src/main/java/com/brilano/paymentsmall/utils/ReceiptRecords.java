package com.brilano.paymentsmall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A channel's receipt store: the private preferences file of the given name.
 */
public class ReceiptRecords
{
    private SharedPreferences m_prefs;

    public ReceiptRecords(Context context, String name)
    {
        m_prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
