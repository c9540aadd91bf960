package com.brilano.payment;

import com.brilano.paymentsmall.ZenPaymentChannelConfig;

public class ZenPaymentChannelConfigGooglePlay extends ZenPaymentChannelConfig {
    public String google_public_key;
    public String device_id;

    public ZenPaymentChannelConfigGooglePlay() {
        // The manager creates the channel from this name.
        channel_class_name = ZenPaymentChannelGooglePlay.class.getName();
    }
}
