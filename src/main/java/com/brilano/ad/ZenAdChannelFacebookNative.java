/*
 * Manages a fixed set of Facebook native ad placements as parallel slots, one index per placement,
 * each holding a cache state, load timestamps, a NativeAd, a retry counter and a listener bound to
 * that index. loadAd starts a load for every idle slot, and each slot's listener records success
 * or schedules delayed retries up to the try limit. Showing registers this object as the listener
 * of a full-screen view activity and starts it; onViewClosed and the listener's destroy later
 * report the outcome. m_flag carries the caller's show flag from showAd or showAdWhenReady to
 * these callbacks, and m_isShowWhenReady defers a show until the first slot finishes loading.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenMaxAdRequestManager;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ZenAdChannelFacebookNative extends ZenSDKAdChannel implements ZenShowAdProtocal, FacebookNativeAdViewListener {
	private int m_adNum = 0;
	private int m_flag = ZenConstants.getInvalidAdFlag();
	private boolean m_isShowWhenReady = false;
	/**
	 * The per-slot arrays below are all sized to the placement count and share indexes with
	 * m_placementIds.
	 */
	private AD_CACHE_STATE[] m_cacheStates = null;
	private long[] m_startCacheTimestamps = null;
	private long[] m_endCacheTimestamps = null;
	
	private Activity m_activity = null;
	private String[] m_placementIds = null;
	
	private NativeAd[] m_nativeAds = null;
	private FacebookNativeAdListenerForAdChannel[] m_nativeAdListeners = null;
	
	/**
	 * Counts load attempts for each slot since the last success, or since loadAd or destroy
	 * restarted it. onError compares it to m_tryCacheTimes.
	 */
	private int[] m_currentTryCacheTimes = null;
	private final int m_delayToNextCache;
	private final int m_tryCacheTimes;
	/**
	 * Chooses both the reported channel name and which view activity showAdImpl opens; it is true
	 * only for the two-argument constructor.
	 */
	private final boolean m_isOne;
	
	public ZenAdChannelFacebookNative(Activity activity, 
									  int delayToNextCache, 
									  int tryCacheTimes, 
									  String placementIds[])
	{
		// Sorts the caller's array in place, so slot i refers to the i-th placement in sorted
		// order, and combined keys from getKeysOfLoadedAdUnits come out in that order.
		Arrays.sort(placementIds);
		m_activity = activity;
		m_delayToNextCache = delayToNextCache;
		m_tryCacheTimes = tryCacheTimes;
		
		m_adNum = placementIds.length;
		m_cacheStates = new AD_CACHE_STATE[m_adNum];
		m_startCacheTimestamps = new long[m_adNum];
		m_endCacheTimestamps = new long[m_adNum];
		m_placementIds = new String[m_adNum];
		m_nativeAds = new NativeAd[m_adNum];
		m_nativeAdListeners = new FacebookNativeAdListenerForAdChannel[m_adNum];
		m_currentTryCacheTimes = new int[m_adNum];
		
		for (int i = 0; i < m_adNum; ++i) {
			m_placementIds[i] = placementIds[i];
			// Each listener keeps its own index, so its callbacks update only that slot.
			m_nativeAdListeners[i] = new FacebookNativeAdListenerForAdChannel(i);
		}
		// Every slot starts INITIAL with no ad, which is the condition loadAd looks for.
		reset();
		
		m_isOne = false;
	}
	
	public ZenAdChannelFacebookNative(Activity activity, 
									  String placementIds[])
	{
		Arrays.sort(placementIds);
		m_activity = activity;
		// Defaults mean a failed load is not retried: loadAd sets the counter to 0, loadOneAd
		// raises it to 1, and onError's check 1 < 1 fails.
		m_delayToNextCache = 3;
		m_tryCacheTimes = 1;
		
		m_adNum = placementIds.length;
		m_cacheStates = new AD_CACHE_STATE[m_adNum];
		m_startCacheTimestamps = new long[m_adNum];
		m_endCacheTimestamps = new long[m_adNum];
		m_placementIds = new String[m_adNum];
		m_nativeAds = new NativeAd[m_adNum];
		m_nativeAdListeners = new FacebookNativeAdListenerForAdChannel[m_adNum];
		m_currentTryCacheTimes = new int[m_adNum];
		
		for (int i = 0; i < m_adNum; ++i) {
			m_placementIds[i] = placementIds[i];
			m_nativeAdListeners[i] = new FacebookNativeAdListenerForAdChannel(i);
		}
		reset();
		
		m_isOne = true;
	}
	
	/**
	 * Returns the slot to the idle state loadAd requires, and a zero end timestamp keeps
	 * reloadOutOfDateAds from acting on it.
	 */
	private	void resetOneAd(int index) {
		m_cacheStates[index] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
		m_startCacheTimestamps[index] = 0;
		m_endCacheTimestamps[index] = 0;
		m_nativeAds[index] = null;
		m_currentTryCacheTimes[index] = 0;
	}

	private void reset() {
		for (int i = 0; i < m_adNum; ++i) {
			resetOneAd(i);
		}
	}
	
	@Override
	public void unsetFlag() {
		m_flag = ZenConstants.getInvalidAdFlag();
	}
	
	@Override
	public void onViewClosed() {
		ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
	}
	
	@Override
	public ArrayList<FacebookNativeAdData> getNativeAdData() {
		ArrayList<FacebookNativeAdData> ret = new ArrayList<FacebookNativeAdData>();
		for (int i = 0; i < m_adNum; ++i) {
			if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
				FacebookNativeAdData item = new FacebookNativeAdData(m_nativeAdListeners[i], 
																	  m_nativeAds[i], 
																	  m_endCacheTimestamps[i]);
				// Zeroing the end timestamp of each slot handed out stops reloadOutOfDateAds from
				// replacing it, while its state stays SUCCEEDED.
				m_endCacheTimestamps[i] = 0;
				ret.add(item);
			}
		}
		return ret;
	}
	

	@Override
	public String getInvalidAdUnitId() {
		return "";
	}
	
	@Override
	public String getChannelName() {
		return m_isOne ? ZenConstants.getAdChannelNameOneFacebookNativeAd() : ZenConstants.getAdChannelNameFacebookNativeAd();
	}


	@Override
	public boolean isAdReady() {
		boolean ret = false;
		for (AD_CACHE_STATE state : m_cacheStates) {
			if (state == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public boolean isCrossPromoteSupported() {
		return false;
	}

	/**
	 * When nothing is loaded, nothing is shown or reported and m_flag is left unchanged.
	 */
	@Override
	public void showAd(int iFlag) {
		if (isAdReady()) {
			this.showAdImpl();
			m_flag = iFlag;
		}
	}

	@Override
	public void showAdWhenReady(int iFlag) {
		m_flag = iFlag;
		if (!isAdReady()) {
			ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
			m_isShowWhenReady = true;
			this.loadAd();
		} else {
			m_isShowWhenReady = false;
			this.showAdImpl();
		}
	}

	@Override
	public void showCrossPromoteAd(int iFlag) {
		ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
		ZenInterstitialAdListener.onShowAdFailed(getChannelName(), iFlag);
	}

	@Override
	public void loadAd() {
		for (int i = 0; i < m_adNum; ++i) {
			// Only idle slots with no ad start loading, so slots that are caching or loaded are
			// not requested twice. Their counters restart so retries begin from zero.
			if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL && m_nativeAds[i] == null) {
				m_currentTryCacheTimes[i] = 0;
				loadOneAd(i);
			}
		}
	}
	
	@Override
	public void reloadAd() {
		reset();
		loadAd();
	}
	
	/**
	 * Does nothing while ads are disabled. When the shared request limit is hit, the slot's state
	 * is not changed, so an idle slot stays eligible for the next loadAd.
	 */
	private void loadOneAd(int index) {
		if (!ZenAdManager.getInstance().shouldDisableAds()) { 
			try {
				if (!ZenMaxAdRequestManager.checkRequestAvailabilityAndUpdate(ZenConstants.getMaxAdRequestChannelFacebook(), ZenConstants.getMaxAdRequestAdInterstitial())) {
					ZenLog.print(getChannelName(), "the number of requests reached the limit");
				} else {
					ZenLog.print(getChannelName(), "[" + m_placementIds[index] + "] the ad will be loaded at once.");
					m_cacheStates[index] = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
					m_startCacheTimestamps[index] = System.currentTimeMillis();
					m_nativeAds[index] = new NativeAd(m_activity, m_placementIds[index]);
					m_nativeAds[index].setAdListener(m_nativeAdListeners[index]);
					m_nativeAds[index].loadAd(NativeAdBase.MediaCacheFlag.ALL);
					// Counted once the load has started; onError reads it to decide whether to
					// retry.
					++m_currentTryCacheTimes[index];
					ZenInterstitialAdListener.onTryLoadAd(getChannelName(), m_placementIds[index]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onOrientationChanged() {
	}
	
	@Override
	public void onShowAdFailed(int iFlag) {
		this.loadAd();
	}
	

	@Override
	public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
		HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
		ArrayList<String> keys = this.getKeysOfLoadedAdUnits();
		for (String key : keys) {
			ret.put(key, this);
		}
		return ret;
	}
	
	@Override
	public ArrayList<String> getUnloadedAdUnitIds() {
		ArrayList<String> ret = new ArrayList<String>();
		for (int i = 0; i < m_adNum; ++i) {
			if (m_cacheStates[i] != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
				ret.add(m_placementIds[i]);
			}
		}
		return ret;
	}
	
	@Override
	public void onShowAdFailed(String slotName, int flag) {
		this.loadAd();
	}
	
	/**
	 * limit is in seconds. For example, an end timestamp of 100000 ms with the clock at 161000 ms
	 * gives 61000 ms, and 61 > 60 reloads the slot. Slots with a zero end timestamp are skipped.
	 */
	@Override
	public void reloadOutOfDateAds(int limit) {
		for (int i = 0; i < m_adNum; ++i) {
			long showAdTimestamp = System.currentTimeMillis();
			int interval = (int) (showAdTimestamp - m_endCacheTimestamps[i]);
			if (interval / 1000 > limit && m_endCacheTimestamps[i] > 0) {
				resetOneAd(i);
				loadOneAd(i);
				ZenAdUtils.onReloadOutOfDateAds(getChannelName(), getInvalidAdUnitId(), interval);
			}
		}
	}

	
	private ArrayList<String> getLoadedPlacementIds() {
		ArrayList<String> loadedPlacementIds = new ArrayList<String>();
		for (int i = 0; i < m_adNum; ++i) {
			if (m_cacheStates[i] == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
				loadedPlacementIds.add(m_placementIds[i]);
			}
		}
		return loadedPlacementIds;
	}
	
	/**
	 * Builds every non-empty combination of loaded placement ids joined by ":". For loaded a, b, c
	 * this gives a, a:b, b, a:c, a:b:c, b:c, c, which is 2^3 - 1 keys.
	 */
	private ArrayList<String> getKeysOfLoadedAdUnits() {
		ArrayList<String> loadedPlacementIds = getLoadedPlacementIds();
		ArrayList<String> ret = new ArrayList<String>();
		for (String placementId : loadedPlacementIds) {
			// Iterates over a copy because ret grows inside the loop.
			ArrayList<String> copyOfRet = new ArrayList<String>(ret);
			for (String item : copyOfRet) {
				item = item + ":" + placementId;
				ret.add(item);
			}
			ret.add(placementId);
		}
		return ret;
	}
	
	private final class FacebookNativeAdListenerForAdChannel implements NativeAdListener, FacebookNativeAdPlacementListener {
		private int m_adIndex = 0;
		
		public FacebookNativeAdListenerForAdChannel(int adIndex) {
			m_adIndex = adIndex;
		}
		
		@Override
		public void onAdLoaded(Ad ad) {
			ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] succeeded in loading native ad");
			// A success clears the retry count for later failures.
			m_currentTryCacheTimes[m_adIndex] = 0;
			m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
			long endCacheTimestamp = System.currentTimeMillis();
			m_endCacheTimestamps[m_adIndex] = endCacheTimestamp;
			// Load time in milliseconds, reported through doOnLoadAdSucceeded.
			int cacheDuration = (int) (endCacheTimestamp - m_startCacheTimestamps[m_adIndex]);
			m_startCacheTimestamps[m_adIndex] = 0;
			String placementId = m_placementIds[m_adIndex];
			ZenAdUtils.doOnLoadAdSucceeded(getChannelName(), placementId, cacheDuration);
			// The pending show is consumed by whichever slot loads first; later slots only cache.
			if (m_isShowWhenReady) {
				m_isShowWhenReady = false;
				// If the manager blocks an immediate show, the deferred request is reported as
				// failed and the flag cleared instead.
				if (!ZenAdManager.CanShowAdImmediately()) {
					ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
					ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
					m_flag = ZenConstants.getInvalidAdFlag();
				} else {
					ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] Ad is shown when it's ready.");
					showAdImpl();
				}
			}
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// Returning the slot to INITIAL and dropping its ad lets a later loadAd pick it up
			// again.
			m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
			ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] failed to load native ad (error:[" + adError.getErrorMessage() + "])");
			ZenInterstitialAdListener.onLoadAdFailed(getChannelName(), m_placementIds[m_adIndex], adError.getErrorMessage());
			
			m_nativeAds[m_adIndex] = null;
			
			ZenLog.print(getChannelName(), "[" + m_placementIds[m_adIndex] + "] the maximum times of trying to cache ad is " + m_tryCacheTimes + ", and the current times of trying to cache ad is " + m_currentTryCacheTimes[m_adIndex] + ".");
			// With tryCacheTimes 3, attempts 1 and 2 schedule a retry and the failure of attempt 3
			// stops.
			if  (m_currentTryCacheTimes[m_adIndex] < m_tryCacheTimes) {
				ZenLog.print(getChannelName(), "the ad unit [" + m_placementIds[m_adIndex] + "] will be cached in " +  m_delayToNextCache + " seconds.");
				Runnable cacheAd = new Runnable() {
					public void run() {
						// The retry goes through loadOneAd directly, so the counter keeps counting
						// toward the limit.
						loadOneAd(m_adIndex);
					}
				};
				// The delay is configured in seconds and converted to milliseconds.
				ZenSDK.AsyncRunOnUiThreadDelayed(cacheAd, m_delayToNextCache * 1000L);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			ZenInterstitialAdListener.onClickAd(getChannelName(), m_placementIds[m_adIndex]);
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}

		@Override
		public void onMediaDownloaded(Ad ad) {
		}
		
		@Override
		public void destroy() {
			// The slot becomes idle with no ad in all cases, so the next loadAd fills it. It is
			// reported shown and reloaded at once only while a show flag is set, which unsetFlag
			// clears.
			m_cacheStates[m_adIndex] = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
			m_nativeAds[m_adIndex] = null;
			if (m_flag != ZenConstants.getInvalidAdFlag()) {
				ZenInterstitialAdListener.onShowAdSucceeded(getChannelName(), m_flag, m_placementIds[m_adIndex], null);
				m_currentTryCacheTimes[m_adIndex] = 0;
				loadOneAd(m_adIndex);
			}
		}
		
	}
	
	/**
	 * Registers this object as the view class's static listener before starting the activity.
	 * While ads are disabled, nothing opens and nothing is reported.
	 */
	private final void showAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			if (m_isOne) {
				OneFacebookNativeAdView.setListener(this);
				Intent intent = new Intent(m_activity, OneFacebookNativeAdView.class);
				m_activity.startActivity(intent);
			} else {
				FacebookNativeAdView.setListener(this);
				Intent intent = new Intent(m_activity, FacebookNativeAdView.class);
				m_activity.startActivity(intent);
			}
		}
	}
	
	@Override
	public String getOwnedChannelName() {
		return this.getChannelName();
	}
	
	@Override
	public void doShowAd(int flag) {
		this.showAd(flag);
	}
}
