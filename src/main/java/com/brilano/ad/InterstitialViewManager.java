package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches the interstitial units of one floor-based channel and picks the one to show. Units are
 * kept in descending priority order. A cache call starts a series of rounds: each round caches the
 * idle units as the strategy says, and the next one follows cacheInterval seconds later, up to
 * cacheRoundNum rounds. A unit whose load fails is retried after its own delayToNextCache seconds,
 * up to its tryCacheTimes attempts.
 */
public class InterstitialViewManager {
	private final String m_adChannelName;
	private ArrayList<InterstitialViewItem> m_data = new ArrayList<InterstitialViewItem>();

	private AD_CACHE_STRATEGY m_strategy = AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_ALL_AT_ONCE;
	// defaults for channels whose cache configs are never set
	private int m_cacheRoundNum = ZenConstants.getDefaultValueCacheRoundNum();
	private int m_cacheInterval = ZenConstants.getDefaultValueCacheInterval();
	// rounds started in the current series. Each cache call starts a new series.
	private int m_round = 0;
	private int m_series = 0;
	// ONE_BY_ONE: index of the unit being cached, -1 while no unit is being walked
	private int m_cursor = -1;
	// counts onCacheStarted, so tryCache can tell whether the controller started a load
	private int m_cacheStarts = 0;

	// a show requested while no unit was ready, and its flag
	private boolean m_hasAdShownWhenReady = false;
	private int m_flag = ZenConstants.getInvalidAdFlag();

	public InterstitialViewManager(String adChannelName) {
		m_adChannelName = adChannelName;
	}

	public String getAdChannelName() {
		return m_adChannelName;
	}

	public void insertItem(InterstitialViewController controller, int priority) {
		InterstitialViewItem item = new InterstitialViewItem(controller, priority);
		int index = 0;
		// equal priorities keep insertion order
		while (index < m_data.size() && m_data.get(index).m_priority >= priority) {
			++index;
		}

		m_data.add(index, item);
	}

	public void setStrategy(AD_CACHE_STRATEGY strategy) {
		ZenLog.print(m_adChannelName, "the cache strategy is " + strategy);
		m_strategy = strategy;
	}

	public void setCacheConfigs(int cacheRoundNum, int cacheInterval) {
		ZenLog.print(m_adChannelName, "cache round number: " + cacheRoundNum + ", cache interval: " + cacheInterval + "s");
		m_cacheRoundNum = cacheRoundNum;
		m_cacheInterval = cacheInterval;
	}

	// the ready unit with the highest priority, or null
	public InterstitialViewController getController() {
		for (InterstitialViewItem item : m_data) {
			if (item.m_controller.isReady()) {
				return item.m_controller;
			}
		}
		return null;
	}

	public HashMap<String, ZenShowAdProtocal> getLoadedUnits() {
		HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
		for (InterstitialViewItem item : m_data) {
			if (item.m_controller.isReady()) {
				ret.put(item.m_controller.getAdUnitId(), item.m_controller);
			}
		}
		return ret;
	}

	public ArrayList<String> getUnloadedUnitIds() {
		ArrayList<String> ret = new ArrayList<String>();
		for (InterstitialViewItem item : m_data) {
			if (!item.m_controller.isReady()) {
				ret.add(item.m_controller.getAdUnitId());
			}
		}
		return ret;
	}

	public void reloadOutOfDateAds(int limit) {
		for (InterstitialViewItem item : m_data) {
			item.m_controller.reloadOutOfDateAds(limit);
		}
	}

	public void cache() {
		++m_series;
		m_round = 0;
		startRound(m_series);
	}

	// drops every cached or loading ad and caches again
	public void recache() {
		for (InterstitialViewItem item : m_data) {
			item.m_controller.reset();
		}
		m_cursor = -1;
		cache();
	}

	public void onCacheStarted(String adUnitId) {
		++m_cacheStarts;
		ZenInterstitialAdListener.onTryLoadAd(m_adChannelName, adUnitId);
	}

	public void onCacheSucceeded(String adUnitId, int cacheDuration) {
		ZenLog.print(m_adChannelName, "[" + adUnitId + "] is cached in " + cacheDuration + "ms");
		InterstitialViewController controller = findController(adUnitId);
		if (controller != null) {
			controller.resetCurrentTryCacheTimes();
		}
		// ONE_BY_ONE: a loaded unit ends the walk
		m_cursor = -1;
		ZenAdUtils.doOnLoadAdSucceeded(m_adChannelName, adUnitId, cacheDuration);
	}

	public void onCacheFailed(String adUnitId, String errorMessage) {
		ZenInterstitialAdListener.onLoadAdFailed(m_adChannelName, adUnitId, errorMessage);

		final InterstitialViewController controller = findController(adUnitId);
		if (controller == null) {
			return;
		}
		ZenLog.print(m_adChannelName, "[" + adUnitId + "] failed to cache (error: " + errorMessage + "), tried "
				+ controller.getCurrentTryCacheTimes() + " of " + controller.getTryCacheTimes() + " times.");
		if (controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes()) {
			ZenLog.print(m_adChannelName, "[" + adUnitId + "] will be cached again in " + controller.getDelayToNextCache() + " seconds.");
			ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					// a unit that a new round or a reload has taken over since is left alone
					if (controller.isInStateInitial() && !tryCache(controller)) {
						onUnitGivenUp(controller);
					}
				}
			}, controller.getDelayToNextCache() * 1000L);
		} else {
			onUnitGivenUp(controller);
		}
	}

	// reached when a unit that had been shown is dismissed
	public void onAdDisplayed(String adUnitId, int flag) {
		ZenLog.print(m_adChannelName, "[" + adUnitId + "] has been displayed with flag (" + flag + ")");
		ZenInterstitialAdListener.onShowAdSucceeded(m_adChannelName, flag, adUnitId, null);
		ZenSDKAdChannel.Notify_OnAdFinished(m_adChannelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
		cache();
	}

	// The callers report the failure themselves. Loaded units are kept, idle ones are cached again,
	// so a pending show-when-ready gets a unit to show.
	public void onAdFailedToDisplay(String adUnitId, int flag) {
		ZenLog.print(m_adChannelName, "[" + adUnitId + "] failed to display with flag (" + flag + ")");
		cache();
	}

	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}

	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}

	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}

	public void setFlag(int flag) {
		m_flag = flag;
	}

	public int getFlag() {
		return m_flag;
	}

	public void unsetFlag() {
		m_flag = ZenConstants.getInvalidAdFlag();
	}

	// ===========private functions===================================

	private void startRound(final int series) {
		++m_round;
		ZenLog.print(m_adChannelName, "cache round " + m_round + " of " + m_cacheRoundNum + " (" + m_strategy + ")");
		if (m_strategy == AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_ONE_BY_ONE) {
			// a walk in progress goes on, and one loaded unit is enough
			if (m_cursor < 0 && getController() == null) {
				cacheNext(0);
			}
		} else {
			for (InterstitialViewItem item : m_data) {
				if (item.m_controller.isInStateInitial()) {
					startCaching(item.m_controller);
				}
			}
		}

		if (m_round < m_cacheRoundNum) {
			ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					// a later cache call has started rounds of its own
					if (series == m_series) {
						startRound(series);
					}
				}
			}, m_cacheInterval * 1000L);
		}
	}

	// ONE_BY_ONE: caches the first idle unit from index from on
	private void cacheNext(int from) {
		for (int i = from; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).m_controller;
			if (controller.isInStateInitial()) {
				m_cursor = i;
				if (startCaching(controller)) {
					return;
				}
			}
		}
		m_cursor = -1;
	}

	// a unit has used up its attempts, or will not load again (loadOnce)
	private void onUnitGivenUp(InterstitialViewController controller) {
		if (m_cursor >= 0 && m_data.get(m_cursor).m_controller == controller) {
			cacheNext(m_cursor + 1);
		}
	}

	private boolean startCaching(InterstitialViewController controller) {
		controller.resetCurrentTryCacheTimes();
		return tryCache(controller);
	}

	// true when the controller started a load
	private boolean tryCache(InterstitialViewController controller) {
		int cacheStarts = m_cacheStarts;
		controller.increaseCurrentTryCacheTimes();
		controller.cacheInterstitial();
		return m_cacheStarts != cacheStarts;
	}

	private InterstitialViewController findController(String adUnitId) {
		for (InterstitialViewItem item : m_data) {
			if (item.m_controller.getAdUnitId().equals(adUnitId)) {
				return item.m_controller;
			}
		}
		return null;
	}

	private static class InterstitialViewItem {
		private final InterstitialViewController m_controller;
		private final int m_priority;

		InterstitialViewItem(InterstitialViewController controller, int priority) {
			m_controller = controller;
			m_priority = priority;
		}
	}
}
