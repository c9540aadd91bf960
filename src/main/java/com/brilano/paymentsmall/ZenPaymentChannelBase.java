package com.brilano.paymentsmall;

/**
 * Common base of the payment channels. Subclasses need a public no-argument constructor, since the
 * manager builds them by class name.
 */
public abstract class ZenPaymentChannelBase implements ZenPaymentChannel
{
    protected int m_channel_id;

    protected void SetPaymentChannel(int channelId)
    {
        m_channel_id = channelId;
    }
}
