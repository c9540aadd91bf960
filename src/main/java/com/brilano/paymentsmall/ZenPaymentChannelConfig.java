package com.brilano.paymentsmall;

/**
 * Per-channel config. The manager instantiates channel_class_name and prefers a selected channel
 * over a default one.
 */
public class ZenPaymentChannelConfig
{
    public String channel_class_name;
    public boolean selected = false;
    public boolean is_default = false;
}
