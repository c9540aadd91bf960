/*
 * Drives a single-unit interstitial ad channel through a cache state that moves from INITIAL to
 * CACHING to SUCCEEDED, while subclasses supply the unit id, channel name and the platform load
 * and show calls. loadAd starts a load only from INITIAL. The platform callbacks, routed into the
 * on...Impl methods, move that state on and report to ZenInterstitialAdListener and, through
 * Notify_OnAdFinished, to native code. m_flag holds the caller's flag for the show in progress or
 * pending, and is set back to the invalid flag once that show has been reported. A show asked for
 * before loading finishes is remembered and carried out when the load succeeds.
 */
package com.brilano.ad;

import android.app.Activity;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ZenNonFloorAdChannelBase extends ZenSDKAdChannel implements ZenShowAdProtocal
{
    /////////////////////////////////////////////////////////////////////
    // Members
    protected int m_flag = ZenConstants.getInvalidAdFlag();
    /**
     * Set when showAdWhenReady finds no cached ad; onAdLoadedImpl consumes and clears it when the
     * next load succeeds.
     */
    protected boolean m_isShowWhenReady = false;
    /**
     * Gates the whole channel: loadAd acts only in INITIAL, and showAd and isAdReady act only in
     * SUCCEEDED.
     */
    protected AD_CACHE_STATE m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    /**
     * Wall-clock milliseconds when the current load began, used to time it; zeroed once the load
     * succeeds.
     */
    protected long m_startCacheTimestamp = 0;
    /**
     * Wall-clock milliseconds when the cached ad finished loading, zeroed when that ad is shown or
     * the channel is reset, so reloadOutOfDateAds skips ads with no fresh cache.
     */
    protected long m_endCacheTimestamp = 0;
    protected Activity m_activity = null;
    
    /////////////////////////////////////////////////////////////////////
    // Constructor
    protected ZenNonFloorAdChannelBase(Activity act)
    {
        m_activity = act;
    }
    
    /////////////////////////////////////////////////////////////////////
    // listeners for ads
    protected final void onAdLoadedImpl()
    {
        ZenLog.print(getChannelName(), "succeeded in loading interstitial (ad unit id:[" + getAdUnitId() + "])");
        long endCacheTimestamp = System.currentTimeMillis();
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
        
        // Load time in milliseconds, for example a start of 1000 and an end of 3500 gives 2500.
        int cacheDuration = (int)(endCacheTimestamp - m_startCacheTimestamp);
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = endCacheTimestamp;
        ZenAdUtils.doOnLoadAdSucceeded(getChannelName(), getAdUnitId(), cacheDuration);
        
        // A show asked for while loading is carried out now, or reported failed if the manager
        // will not allow an ad at this moment.
        if(m_isShowWhenReady)
        {
            m_isShowWhenReady = false;
            if(ZenAdManager.CanShowAdImmediately())
            {
                showAdImpl();
                doOnShowAdImpl();
            }
            else
            {
                // The caller already got ZEN_AD_NOT_READY from showAdWhenReady, so this second
                // report closes that pending show as failed and frees the flag.
                ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
                m_flag = ZenConstants.getInvalidAdFlag();
            }
        }
    }
    
    protected final void onLoadFailedImpl(String errorMessage)
    {
        // Returning to INITIAL lets a later loadAd retry; a pending show-when-ready stays pending
        // until some load succeeds.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;

        ZenLog.print(
            getChannelName(),
            "failed to load interstitial (unit id:[" + getAdUnitId() +
            "], error:[" + errorMessage + "])");

        ZenInterstitialAdListener.onLoadAdFailed(
            getChannelName(),
            getAdUnitId(),
            errorMessage);
    }
    
    protected final void onShowFailedImpl()
    {
        // INITIAL lets the next loadAd fetch a fresh ad in place of the one that failed to show.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        // The pending flag's show is reported failed, as onAdLoadedImpl does.
        if(m_flag != ZenConstants.getInvalidAdFlag())
        {
            ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
            ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
            m_flag = ZenConstants.getInvalidAdFlag();
        }
    }
    
    protected final void onClosedImpl()
    {
        // The shown ad is used up, so the state returns to INITIAL before loadAd below, which
        // would otherwise do nothing.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        // Success is reported and a new ad loaded only when a show was recorded; a close with no
        // pending flag just resets the state.
        if(m_flag != ZenConstants.getInvalidAdFlag())
        {
            ZenInterstitialAdListener.onShowAdSucceeded(
                    getChannelName(),
                    m_flag,
                    getAdUnitId(),
                    null);
            ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
            m_flag = ZenConstants.getInvalidAdFlag();
            loadAd();
        }
    }
    
    protected final void onExpiredImpl()
    {
        // An expired ad counts as not cached, so isAdReady turns false and the next loadAd starts
        // over.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    }
    
    protected final void onClickAdImpl()
    {
        ZenInterstitialAdListener.onClickAd(getChannelName(), getAdUnitId());
    }
    
    /////////////////////////////////////////////////////////////////////
    // Overrides
    protected String getAdUnitId()
    {
        // Default for subclasses that do not override it; logs and returns the invalid unit id.
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.getAdUnitId should be implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }
    
    protected void showAdImpl()
    {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.showAdImpl should be implemented in the derived class.");
    }
    
    protected void loadAdImpl()
    {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.loadAdImpl should be implemented in the derived class.");
    }
    
    /////////////////////////////////////////////////////////////////////
    // ZenShowAdProtocal

    @Override
    public String getOwnedChannelName()
    {
        return getChannelName();
    }

    @Override
    public final void doShowAd(int flag)
    {
        showAd(flag);
    }

    @Override
    public final String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    /////////////////////////////////////////////////////////////////////
    // ZenSDKAdChannel
    @Override
    public String getChannelName()
    {
        ZenLog.print("ZenNonFloorAdChannelBase", "[Something Wrong] ZenNonFloorAdChannelBase.getChannelName should be implemented in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    @Override
    public final boolean isAdReady()
    {
        // True only after a load has succeeded and before the ad is shown, closed, expired or
        // reset.
        return m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
    }

    @Override
    public final boolean isCrossPromoteSupported()
    {
        return false;
    }

    @Override
    public final void showAd(int iFlag)
    {
        // Does nothing when no ad is cached; the flag is stored only when a show actually starts,
        // so onClosedImpl reports only real shows.
        if(m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED)
        {
            showAdImpl();
            doOnShowAdImpl();
            m_flag = iFlag;
        }
    }

    @Override
    public final void showAdWhenReady(int iFlag)
    {
        // Stored first in both branches, so either the immediate show or the deferred one in
        // onAdLoadedImpl reports against this flag.
        m_flag = iFlag;
        if(m_cacheState != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED)
        {
            // The caller is told at once that no ad is ready, and the show then waits for the load
            // started below.
            ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            m_isShowWhenReady = true;
            loadAd();
        }
        else
        {
            m_isShowWhenReady = false;
            showAdImpl();
            doOnShowAdImpl();
        }
    }

    @Override
    public final void showCrossPromoteAd(int iFlag)
    {
        ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(getChannelName(), iFlag);
    }

    @Override
    public final void loadAd()
    {
        // Calls made while CACHING or SUCCEEDED are ignored, so repeated calls never start
        // overlapping loads.
        if(m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL)
        {
            m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
            m_startCacheTimestamp = System.currentTimeMillis();
            loadAdImpl();
            ZenInterstitialAdListener.onTryLoadAd(getChannelName(), getAdUnitId());
        }
    }

    @Override
    public final void reloadAd()
    {
        // reset forces the state back to INITIAL and drops any pending flag, so the loadAd that
        // follows always starts a load.
        reset();
        loadAd();
    }

    @Override
    public final void onOrientationChanged()
    {
    }

    @Override
    public final void onShowAdFailed(int iFlag)
    {
        // A failed show elsewhere only triggers a load, which does nothing unless this channel is
        // in INITIAL.
        loadAd();
    }
    
    @Override
    public void onShowAdFailed(String slotName, int flag) {
    	loadAd();
	}
    
    @Override
	public final HashMap<String, ZenShowAdProtocal> getLoadedAdUnits()
	{
    	HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
    	if(isAdReady())
    	{
    		// Holds at most one entry, keyed by this channel's own unit id.
    		ret.put(getAdUnitId(), this);
    	}
    	return ret;
	}

	@Override
	public ArrayList<String> getUnloadedAdUnitIds()
	{
		ArrayList<String> ret = new ArrayList<String>();
		if(!isAdReady())
		{
			// Holds the single unit id when no ad is cached, and is empty otherwise.
			ret.add(getAdUnitId());
		}
		return ret;
	}

	@Override
	public final void reloadOutOfDateAds(int limit) {
		
		long showAdTimestamp = System.currentTimeMillis();
		// Milliseconds since the cached ad finished loading; limit is in seconds, so the test
		// divides by 1000, for example 400000 ms gives 400, which exceeds a limit of 300 and
		// triggers a reload.
		int interval = (int)(showAdTimestamp - m_endCacheTimestamp);
		// m_endCacheTimestamp is zero before any load and after a show, and in that case the ad is
		// not treated as out of date.
		if(interval / 1000 > limit && m_endCacheTimestamp > 0)
		{
			reloadAd();
			ZenAdUtils.onReloadOutOfDateAds(getChannelName(), getAdUnitId(), interval);
		}
	}

    /////////////////////////////////////////////////////////////////////
    // Helper functions
    
    private final void reset()
    {
        // Clears every field back to its starting value, so after this the channel behaves as
        // newly built.
        m_flag = ZenConstants.getInvalidAdFlag();
        m_isShowWhenReady = false;
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
    }
    
    protected final void doOnShowAdImpl()
    {
    	long showAdTimestamp = System.currentTimeMillis();
		// Milliseconds between load completion and this show; zeroing the end time afterwards
		// marks the cached ad as used for reloadOutOfDateAds.
		int interval = (int)(showAdTimestamp - m_endCacheTimestamp);
		m_endCacheTimestamp = 0;
		ZenAdUtils.doOnShowAd(getAdUnitId(), interval);
    }
}
