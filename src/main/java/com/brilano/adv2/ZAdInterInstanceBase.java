/*
 * Shared event relay for interstitial ad wrappers: each subclass forwards its SDK callbacks to the
 * final *Impl methods. Those post the work through ZenSDK.AsyncRunOnGLThread and then call the
 * subclass's abstract native hooks with m_cppPointer, inherited from ZAdInstanceBase. All writes
 * to m_isReady here happen inside these posted tasks: a load sets it true and a close sets it
 * false.
 */
package com.brilano.adv2;

import com.brilano.zensdk.ZenSDK;

public abstract class ZAdInterInstanceBase extends ZAdInstanceBase
{
    private static String TAG = "ZAdInterInstanceBase";

    /**
     * Failures and clicks leave the flag unchanged, so a failed reload keeps the previous value.
     */
    protected boolean m_isReady = false;

    public ZAdInterInstanceBase(long cppPointer)
    {
        super(cppPointer);
    }

    protected final void onAdClosedImpl()
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            public void run()
            {
                m_isReady = false;

                // With a zero pointer the native call is skipped, though the flag has already been
                // cleared.
                if(m_cppPointer != 0)
                {
                    onAdClose(m_cppPointer);
                }
            }
        });
    }

    protected final void onAdFailedToLoadImpl(final String errorDescription)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            public void run()
            {
                if(m_cppPointer != 0)
                {
                    onAdLoadFailed(m_cppPointer, errorDescription);
                }
            }
        });
    }

    protected final void onAdClickedImpl()
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            public void run()
            {
                if(m_cppPointer != 0)
                {
                    onAdClick(m_cppPointer);
                }
            }
        });
    }

    protected final void onAdLoadedImpl()
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            public void run()
            {
                m_isReady = true;

                if(m_cppPointer != 0)
                {
                    onAdLoadSucceed(m_cppPointer);
                }
            }
        });
    }

    protected final void onAdLogImpression()
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            public void run()
            {
                if(m_cppPointer != 0)
                {
                    onAdLogImpression(m_cppPointer);
                }
            }
        });
    }

    // ad events, must be implemented in subclass
    protected abstract void onAdLoadSucceed(long cppPointer);
    protected abstract void onAdLoadFailed(long cppPointer, String errorDescription);
    protected abstract void onAdClick(long cppPointer);
    protected abstract void onAdClose(long cppPointer);

    /**
     * Empty by default, so wrappers without impression reporting need no native method; a subclass
     * overrides it to forward.
     */
    protected void onAdLogImpression(long cppPointer) {}
}
