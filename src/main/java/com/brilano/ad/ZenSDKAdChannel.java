/*
 * Declares the contract each ad channel fulfils: load, show, readiness queries and the ids of
 * loaded and unloaded units, plus optional lifecycle hooks. The static Notify_OnAdFinished is
 * shared by all channels to report the outcome of a show, keyed by channel name and caller flag,
 * to a native callback.
 */
package com.brilano.ad;

import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ZenSDKAdChannel
{
    ////////////////////////////////////////////////////////
    // Pure virtual functions
    public abstract boolean    isAdReady();
    public abstract void       loadAd();
    public abstract void       reloadAd();
    public abstract void       showAd(int iFlag);
    public abstract void       showAdWhenReady(int iFlag);
    public abstract void       showCrossPromoteAd(int iFlag);
    public abstract boolean    isCrossPromoteSupported();
    public abstract void       onShowAdFailed(int iFlag);
    public abstract void       onShowAdFailed(String slotName, int flag);
    public abstract void       onOrientationChanged();
    public abstract String     getChannelName();
    public abstract String     getInvalidAdUnitId();
    
    //return (ad unit id, ZenShowAdProtocol) pair for all loaded ads
    public abstract HashMap<String, ZenShowAdProtocal> getLoadedAdUnits();
    
    public abstract ArrayList<String> getUnloadedAdUnitIds();
    
    public abstract void reloadOutOfDateAds(int limit);
    
    ////////////////////////////////////////////////////////
    // Life cycles of android

    public void onStart(){}
    /**
     * Lifecycle hooks default to doing nothing; a channel overrides only those it needs.
     */
    public void onResume(){}

    public void onPause(){}
    public void onStop(){}
    public void onDestroy(){}

    public void onBackPressed(){}

    ////////////////////////////////////////////////////////
    // c++ callback from java side, it will be called after ads from any channels have finished
    public static void Notify_OnAdFinished(final String channelName, final int flag, final ZEN_AD_SHOW_RESULTS result)
    {
        // The native callback is run on the GL thread rather than the caller's thread, so the
        // report arrives asynchronously after this method returns.
        ZenSDK.AsyncRunOnGLThread(
            new Runnable()
            {
                @Override
                public void run()
                {
                    // The result enum is passed to native code as its int value.
                    onAdFinished(channelName, flag, result.value());
                }
            });
    }

    private static native void onAdFinished(String channelName, int flag, int result);
}
