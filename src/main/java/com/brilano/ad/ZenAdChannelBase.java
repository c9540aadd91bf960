/*
 * Base class for the floor-based ad channels. It owns one InterstitialViewManager named after the
 * slot-prefixed channel name. Subclasses add one controller per unit id and priority to that
 * manager. Loading, showing, readiness and unit queries all delegate to the manager or to its
 * current controller. Subclasses override getChannelName, getInvalidAdUnitId and
 * insertInterstitialController; the base versions only log a warning and return defaults.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ZenAdChannelBase extends ZenSDKAdChannel implements ZenInitInterstitialAdsProtocol {

    private final String TAG = "ZenAdChannelBase";

	/**
	 * The manager is created once in the constructor and shared with every controller a subclass
	 * inserts.
	 */
	private InterstitialViewManager m_interstitialViewManager = null;
	protected final String m_slotName;
	protected final boolean m_loadOnce;
	
	
	public ZenAdChannelBase(String slotName, String adChannelName, boolean loadOnce) {
		m_slotName = slotName;
		// m_slotName must be assigned before this line. getChannelNameImpl reads it, and a
		// still-null slot would give the manager the bare name. For example, slot "menu" gives
		// "menu_" followed by the channel name.
		m_interstitialViewManager = new InterstitialViewManager(getChannelNameImpl(adChannelName));
		m_loadOnce = loadOnce;
	}
	
	
	// derived classes are expected to override this method.
	public String getInvalidAdUnitId() {
		ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getInvalidAdUnitId " +
    			"should be implemented in the derived class.");
		
		// This fallback id is used by the failure paths below whenever a subclass does not
		// override this method.
		return ZenConstants.getInvalidAdUnitId();
	}
	
	
	// derived classes are expected to override this method.
	public String getChannelName() {
		ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getChannelName " +
    			"should be implemented in the derived class.");
		
		return ZenConstants.getAdChannelNameBase();
	}
	
	
	public boolean isAdReady() {
		final InterstitialViewController adController = m_interstitialViewManager.getController();
		// With no controller in the manager, the channel counts as not ready.
		return (adController == null) ? false : adController.isReady();
	}
	
	
	public boolean isCrossPromoteSupported() {
        return false;
    }
	
	
	public void showAd(int iFlag) {
		ZenLog.print(getChannelName(), "showAd with flag (" + iFlag + ")");
		
		// Unlike showAdWhenReady, a missing controller here is only logged: no finished or failed
		// notification is sent.
		final InterstitialViewController adController = m_interstitialViewManager.getController();
		if (adController == null) {
			ZenLog.print(getChannelName(), "goddamnit, you walk on the wrong way. figure it out, please.");
		}
		else {
			adController.showInterstitial(iFlag);
		}
	}
	
	
	public void showAdWhenReady(int iFlag) {
		ZenLog.print(getChannelName(), "showAdWhenReady with flag (" + iFlag + ")");

		final InterstitialViewController controller = m_interstitialViewManager.getController();
		if (controller == null) {
			// With no controller, the request and its flag are recorded on the manager. Then
			// ZEN_AD_NOT_READY is announced, and a failed display is reported under the invalid
			// unit id.
			m_interstitialViewManager.setHasAdShownWhenReady();
			m_interstitialViewManager.setFlag(iFlag);
			
			ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
			m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), iFlag);
		} else {
			controller.showInterstitial(iFlag);
		}
	}
	
	
	public void showCrossPromoteAd(int iFlag) {
    	// Cross-promotion is unsupported here (isCrossPromoteSupported is false), so every call
    	// reports a failed show through both notification paths.
    	ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
    	ZenInterstitialAdListener.onShowAdFailed(getChannelName(), iFlag);
    }
	
	
	public void loadAd() {
		m_interstitialViewManager.cache();
	}

	
    public void reloadAd() {
    	m_interstitialViewManager.recache();
    }
    
    
    public void onOrientationChanged() {
    }
	
	
	public void onShowAdFailed(int iFlag) {
		m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), iFlag);
	}
	
	
	// an empty own slot name matches any slot
	public void onShowAdFailed(String slotName, int flag) {
		// A null slot on either side never matches. An own slot of "" accepts "shop", but an own
		// slot of "shop" accepts only "shop".
		if ((m_slotName != null) &&
				(slotName != null) &&
				(m_slotName.isEmpty() || m_slotName.equals(slotName))) {
			m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), flag);
		}
	}


	public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
		return m_interstitialViewManager.getLoadedUnits();
	}


	public ArrayList<String> getUnloadedAdUnitIds() {
		return m_interstitialViewManager.getUnloadedUnitIds();
	}


	public void reloadOutOfDateAds(int limit) {
		m_interstitialViewManager.reloadOutOfDateAds(limit);
	}
	
	
	public void setInterstitialAdCacheStrategy(int admobCacheStrategy) {
		// The integer is converted to an AD_CACHE_STRATEGY before the manager receives it.
		AD_CACHE_STRATEGY strategy = AD_CACHE_STRATEGY.valueOf(admobCacheStrategy);
		m_interstitialViewManager.setStrategy(strategy);
	}
	
	
	// derived classes are expected to override this method.
	public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
		ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.insertInterstitialController " +
    			"should be implemented in the derived class.");
	}
	
	
	public void setInterstitialAdCacheConfigs(int cacheRoundNum, int cacheInterval) {
		m_interstitialViewManager.setCacheConfigs(cacheRoundNum, cacheInterval);
    }
	
	
	protected InterstitialViewManager getInterstitialViewManager() {
		return m_interstitialViewManager;
	}
	
	
	protected void insertInterstitialViewManager(InterstitialViewController controller, int priority) {
		// Controllers are ranked in the manager by the priority given at insertion.
		m_interstitialViewManager.insertItem(controller, priority);
	}
	
	
	protected final String getChannelNameImpl(String channelName) {
		// A null or empty slot returns the bare name; otherwise the slot and name are joined with
		// an underscore. The method is final, so every subclass builds its name the same way.
		if (m_slotName == null || m_slotName.isEmpty()) {
			return channelName;
		} else {
			return m_slotName + '_' + channelName;
		}
    }


}
