/*
 * Settings for the channel manager: the host activity, an on/off flag and the channel configs kept
 * in the order they were added.
 */
package com.brilano.paymentsmall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ZenPaymentChannelManagerConfig
{
    public Activity context;
    public boolean enable = false;
    public List<ZenPaymentChannelConfig> channel_configs = new ArrayList<ZenPaymentChannelConfig>();

    public void AddChannelConfig(ZenPaymentChannelConfig config)
    {
        channel_configs.add(config);
    }
}
