package com.torreno.ad;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdUtils;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.types.AD_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Per-ad-unit state machine. A cache call moves INITIAL to LOADING. A load callback moves LOADING
 * to READY, and a failed load moves it back to INITIAL. A show moves READY to SHOWING, and a
 * dismiss or a failure to display moves SHOWING back to INITIAL. Callbacks that arrive in any other state are only logged.
 */
public class InterstitialViewControllerBase extends AdListener
		implements InterstitialViewController {
	// member variables
	protected AD_STATE m_adState = AD_STATE.AD_STATE_INITIAL;
	/**
	 * Holds the invalid flag except between a show and its dismiss. interstitialDidDismiss reports
	 * a display, and interstitialFailedToShow a failure, only while a real flag is held.
	 */
	private int m_flag = ZenConstants.getInvalidAdFlag();
	/**
	 * Timestamps are in milliseconds, and 0 means unset. The end timestamp is set on load and
	 * cleared on show, so reloadOutOfDateAds acts only on a loaded, unshown ad.
	 */
	private long m_startCacheTimestamp = 0;
	private long m_endCacheTimestamp = 0;
	private int m_currentTryCacheTimes = 0;
	private InterstitialViewManager m_interstitialViewManager = null;
	/**
	 * Counts every cache call and is never cleared, not even by reset().
	 */
	private int m_loadTimes = 0;

	private final int m_delayToNextCache;
	private final int m_tryCacheTimes;
	private final boolean m_loadOnce;

	InterstitialViewControllerBase(int delayToNextCache, int tryCacheTimes , boolean loadOnce, InterstitialViewManager interstitialViewManager){
		m_delayToNextCache = delayToNextCache;
		m_tryCacheTimes = tryCacheTimes;
		m_loadOnce = loadOnce;
		m_interstitialViewManager = interstitialViewManager;
	}

	public boolean isInStateInitial() {
		return m_adState == AD_STATE.AD_STATE_INITIAL;
	}

	public boolean isInStateLoading() {
		return m_adState == AD_STATE.AD_STATE_LOADING;
	}

	public boolean isReady() {
		boolean ret = (m_adState == AD_STATE.AD_STATE_READY);
		ZenLog.print(
				getAdChannelName(),
				"ad unit [" + getAdUnitId() + "] is " + (ret ? "" : "not ") + "ready.");
		return ret;
	}

	// reset
	public void reset() {
		m_adState = AD_STATE.AD_STATE_INITIAL;
		m_flag = ZenConstants.getInvalidAdFlag();
		m_startCacheTimestamp = 0;
		m_endCacheTimestamp = 0;
		m_currentTryCacheTimes = 0;
	}

	// cache Interstitial
	public void cacheInterstitialImpl() {
		ZenLog.print(
				getAdChannelName(),
				"[Something Wrong] InterstitialViewControllerBase.cacheInterstitialImpl should be implemented in the derived class.");
	}

	public void cacheInterstitial() {
		// The counter is raised before the check, so with loadOnce only the very first call
		// proceeds, even if that load failed or reset() ran since.
		++ m_loadTimes;
		if(m_loadOnce && m_loadTimes > 1){
			return;
		}

		ZenLog.print(
				getAdChannelName(),
				"[" + getAdUnitId() + "] cacheInterstitial in the state "
						+ getStateDescription());
		// A load starts only from INITIAL. Repeated requests while loading, ready or showing just
		// log, so one unit never has two loads running.
		if (canCacheInterstitial()) {
			// The state is set before cacheInterstitialImpl, because interstitialDidLoad acts only
			// in LOADING.
			m_adState = AD_STATE.AD_STATE_LOADING;
			m_startCacheTimestamp = System.currentTimeMillis();
			cacheInterstitialImpl();
			m_interstitialViewManager.onCacheStarted(getAdUnitId());
		}
	}

	// show Interstitial
	protected boolean canCacheInterstitial(){
		return (m_adState == AD_STATE.AD_STATE_INITIAL);
	}
	
	public void showImpl(){
		ZenLog.print(
				getAdChannelName(),
				"[Something Wrong] InterstitialViewControllerBase.showImpl should be implemented in the derived class.");
	}
	
	public void showInterstitial(int iFlag) {
		ZenLog.print(
				getAdChannelName(),
				"[" + getAdUnitId() + "] showInterstitial with Flag (" + iFlag
						+ ") in the state " + getStateDescription());
		
		if (isReady()) {
			m_adState = AD_STATE.AD_STATE_SHOWING;
			m_flag = iFlag;
			showImpl();
			doOnShowAdImpl();
		}
	}

	/**
	 * Sent when an interstitial ad is received (i.e. cached) and ready to be
	 * shown. If a show was requested before the ad was ready, it is shown here.
	 */
	public void interstitialDidLoad() {
		ZenLog.print(
				getAdChannelName(),
				"["
						+ getAdUnitId()
						+ "] the callback indicating that the interstitial has been cached is called in the state "
						+ getStateDescription());
		
		ZenAdManager.getInstance().logLoadInfo(true, getAdChannelName(), getAdUnitId());
		
		// A load callback outside LOADING is logged and counted but changes no state.
		if (m_adState == AD_STATE.AD_STATE_LOADING) {
			m_adState = AD_STATE.AD_STATE_READY;

			m_endCacheTimestamp = System.currentTimeMillis();
			// For example, a start of 10000 and an end of 12500 give 2500 ms.
			int cacheDuration = (int) (m_endCacheTimestamp - m_startCacheTimestamp);
			m_startCacheTimestamp = 0;
			
			m_interstitialViewManager.onCacheSucceeded(getAdUnitId(),cacheDuration);

			// A show requested before any ad was ready is recorded on the manager. It is consumed
			// here exactly once, together with its flag.
			if (m_interstitialViewManager.getHasAdShownWhenReady()) {
				m_interstitialViewManager.unsetHasAdShownWhenReady();
				m_flag = m_interstitialViewManager.getFlag();
				// the flag has been saved, so it's ok to unset flag here
				m_interstitialViewManager.unsetFlag();
				// If ads cannot be shown right now, the pending request is reported as failed and
				// the ad stays READY for a later showInterstitial.
				if (!ZenAdManager.CanShowAdImmediately()) {
					m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(),m_flag);
					
					ZenSDKAdChannel.Notify_OnAdFinished(
							getAdChannelName(),
							m_flag,
							ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
					ZenInterstitialAdListener.onShowAdFailed(
							getAdChannelName(),
							m_flag);
					
					// Clearing the flag keeps a later dismiss from reporting a display.
					m_flag = ZenConstants.getInvalidAdFlag();
				} else {
					ZenLog.print(
							getAdChannelName(),
							"[" + getAdUnitId()
									+ "] Ad is shown when it's ready.");
					m_adState = AD_STATE.AD_STATE_SHOWING;

					showImpl();
					doOnShowAdImpl();
				}
			}
		}
	}

	/**
	 * Sent when there is no ad to be shown, or an error occurred in cache.
	 * 
	 * @param errorMessage
	 *            Message describing why no ad is available.
	 */
	public void interstitialFailedToLoad(String errorMessage) {
		ZenAdManager.getInstance().logLoadInfo(false, getAdChannelName(), getAdUnitId());
		
		ZenLog.print(
				getAdChannelName(),
				"["
						+ getAdUnitId()
						+ "] the callback indicating that the interstitial has failed to cache is called with the error "
						+ errorMessage + " in the state "
						+ getStateDescription());
		if (m_adState == AD_STATE.AD_STATE_LOADING) {
			m_adState = AD_STATE.AD_STATE_INITIAL;
			m_startCacheTimestamp = 0;
			m_interstitialViewManager.onCacheFailed(
					getAdUnitId(), 
					errorMessage);
		}
	}

	/**
	 * Sent when the interstitial has been dismissed from the screen.
	 */
	public void interstitialDidDismiss() {
		ZenLog.print(
				getAdChannelName(),
				"["
						+ getAdUnitId()
						+ "] the callback indicating that the interstitial has been dismissed is called in the state "
						+ getStateDescription());
		// Both checks are needed, so only a dismiss that follows a show started by this controller
		// is reported.
		if(m_flag != ZenConstants.getInvalidAdFlag() && m_adState == AD_STATE.AD_STATE_SHOWING){
			m_adState = AD_STATE.AD_STATE_INITIAL;
			m_interstitialViewManager.onAdDisplayed(getAdUnitId(),m_flag);
			m_flag = ZenConstants.getInvalidAdFlag();
		}
	}

	/**
	 * Sent when the interstitial failed to display after a show: the show is reported failed and
	 * the unit is cached again.
	 */
	public void interstitialFailedToShow() {
		if(m_flag != ZenConstants.getInvalidAdFlag() && m_adState == AD_STATE.AD_STATE_SHOWING){
			m_adState = AD_STATE.AD_STATE_INITIAL;
			m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(),m_flag);
			ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
			ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), m_flag);
			m_flag = ZenConstants.getInvalidAdFlag();
		}
	}

	/**
	 * Sent when an ad has been clicked.
	 */
	public void interstitialDidClick() {
		ZenLog.print(
				getAdChannelName(),
				"[" + getAdUnitId()
						+ "] the callback indicating that the interstitial has been clicked is called");
		ZenInterstitialAdListener.onClickAd(getAdChannelName(),getAdUnitId());
	}

	public int getDelayToNextCache() {
		return m_delayToNextCache;
	}

	public int getTryCacheTimes() {
		return m_tryCacheTimes;
	}

	public int getCurrentTryCacheTimes() {
		return m_currentTryCacheTimes;
	}

	public void increaseCurrentTryCacheTimes() {
		++m_currentTryCacheTimes;
	}

	public void resetCurrentTryCacheTimes() {
		m_currentTryCacheTimes = 0;
	}

	public String getAdUnitId() {
		ZenLog.print(
				getAdChannelName(),
				"[Something Wrong] InterstitialViewControllerBase.getAdUnitId should be implemented in the derived class.");
		// Subclasses must override this. The base version returns the invalid id.
		return ZenConstants.getInvalidAdUnitId();
	}

	public final String getAdChannelName() {
		return m_interstitialViewManager.getAdChannelName();
	}

	public void doShowAd(int flag) {
		showInterstitial(flag);
	}

	// reloads a cached ad that has been waiting longer than limit seconds
	public void reloadOutOfDateAds(int limit) {
		long showAdTimestamp = System.currentTimeMillis();
		// The elapsed time is in milliseconds. For example, 95000 ms / 1000 = 95 s, which triggers
		// a reload when limit is 90. m_endCacheTimestamp > 0 means an ad loaded and has not been
		// shown.
		int interval = (int) (showAdTimestamp - m_endCacheTimestamp);

		if((interval/1000) > limit && m_endCacheTimestamp > 0){
			// reset() must come first, because cacheInterstitial only loads from INITIAL.
			reset();
			cacheInterstitial();
			ZenAdUtils.onReloadOutOfDateAds(getAdChannelName(),getAdUnitId(),interval);
		}
	}
	
	@Override
	public String getOwnedChannelName()
	{
		return getAdChannelName();
	}
	
	// ===========private functions===================================

	private final String getStateDescription() {
		// The array is indexed by ordinal, so its order must match the AD_STATE declaration, and
		// each new state needs an entry here.
		final String[] stateDescriptions = {"AD_STATE_INITIAL", "AD_STATE_LOADING", "AD_STATE_READY", "AD_STATE_SHOWING"};
		return stateDescriptions[m_adState.ordinal()];
	}
	
	private void doOnShowAdImpl() {

		long showAdTimestamp = System.currentTimeMillis();
		// This measures the time from load to show. Clearing the timestamp stops
		// reloadOutOfDateAds from treating a shown ad as stale.
		int interval = (int) (showAdTimestamp - m_endCacheTimestamp);
		m_endCacheTimestamp = 0;
		
		ZenAdUtils.doOnShowAd(getAdUnitId(),interval);
	}
}
