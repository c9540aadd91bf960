/*
 * Keeps one registry of ad channels keyed by channel name and passes calls out to them:
 * registration, one-time loading, lifecycle and orientation events, and show-failure notices. To
 * show an interstitial, it merges every channel's loaded ad units into one map and picks a unit,
 * usually by the caller's ordered id list and otherwise at random. The chosen unit is reported to
 * the listener before its own show call runs. A banner manager and a native loading ad are
 * optional members, and every banner call does nothing until initBanner creates the manager.
 * One-shot flags keep third-party SDK setup from running more than once.
 */
package com.brilano.ad;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.millennialmedia.AppInfo;
import com.millennialmedia.MMSDK;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.ad.banner.ZenBannerAdManager;
import com.brilano.ad.loading.fbnative.ZenFbNativeLoadingAd;
import com.brilano.adbase.AdBase;
import com.brilano.types.ZEN_AD_BANNER_POSITION;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ZenAdManager
{
	private static String TAG = "admanager";
	/**
	 * Created lazily by getInstance; every caller shares this single manager and its channel map.
	 */
	private static ZenAdManager mInstance = null;
	/**
	 * Channel names are unique keys; iteration order is the HashMap's, not the registration order.
	 */
	private Map<String, ZenSDKAdChannel> m_adChannels = new HashMap<String, ZenSDKAdChannel>();
	/**
	 * Reset at each loadAdInAllChannels call and read by logLoadInfo to measure elapsed load time.
	 */
	private Date m_startLoadTime;
	/**
	 * Stays null until showAdByEcpms first picks a unit, then holds the most recently shown id.
	 */
	private String m_unitIdOfAdShown = null;
	private boolean m_smallClickableAreaForFacebookNativeAd = true;
	private boolean m_reportTimeMatrics = false;
	private ZenFbNativeLoadingAd m_fbnativeLoadingAd = null;
	private String m_isReadyFrom = "";
	private boolean m_hasAolSiteIdBeenSet = false;
	private boolean m_ironSourceSdkInitialized = false;
	private boolean m_applovinSdkInitialized = false;
	private ZenBannerAdManager m_bannerAdManager = null;
	private boolean m_shouldDisableAds = false;
	private boolean m_shouldDisableBanner = false;

	// channels in which loading has already been started
	private Map<String, Boolean> m_adLoadState = new HashMap<String, Boolean>();

	private ZenAdManager()
	{

	}

	public static ZenAdManager getInstance()
	{
		if (mInstance == null)
			mInstance = new ZenAdManager();
		return mInstance;
	}

	/**
	 * A duplicate name is rejected before it reaches the map, so the first registration wins and
	 * the native side is told about it only once.
	 */
	public void registerAdChannel(ZenSDKAdChannel adChannel, int iWeight, boolean isSlot)
	{
		String adChannelName = adChannel.getChannelName();
		ZenLog.print(TAG, "register ad channel \"" + adChannelName + "\".");
		if (m_adChannels.containsKey(adChannelName))
		{
			ZenLog.print(TAG, "failed to register ad channel \"" + adChannelName
							+ "\", 'cause there has already exist one with such name");
			return;
		}

		m_adChannels.put(adChannel.getChannelName(), adChannel);
		OnRegisterAdChannel(adChannel.getChannelName(), iWeight, adChannel.isCrossPromoteSupported(), isSlot);
	}

	public ZenSDKAdChannel getAdChannel(String adChannel)
	{
		if (m_adChannels.containsKey(adChannel) == false)
		{
			ZenLog.print(TAG, "ad channel \"" + adChannel + "\" does not exist!");
			return null;
		}

		return m_adChannels.get(adChannel);
	}

	/**
	 * Returns the first ready channel in HashMap order, so with several ready channels the winner
	 * does not follow registration order; returns null when none is ready.
	 */
	public ZenSDKAdChannel trySelectAdReadyChannel()
	{
		ZenSDKAdChannel retChannel = null;
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null && adChannel.isAdReady() == true)
			{
				retChannel = adChannel;
				break;
			}
		}
		return retChannel;
	}

	public void loadAdInAllChannels()
	{
		// The start time is reset even when every channel has already started loading, so later
		// logLoadInfo durations count from this call.
		m_startLoadTime = new Date();

		for (Map.Entry<String, ZenSDKAdChannel> entry : m_adChannels.entrySet())
		{
			// load ad in each channel only once
			if (m_adLoadState.containsKey(entry.getKey()))
				continue;

			ZenLog.print(TAG, "load ad in channel \"" + entry.getKey() + "\"");
			// A null channel is not recorded in m_adLoadState, so the next call tries it again.
			if (entry.getValue() == null)
			{
				ZenLog.print(TAG, "failed to load ad in channel \"" + entry.getKey() + "\"");
				continue;
			}

			entry.getValue().loadAd();

			m_adLoadState.put(entry.getKey(), true);
		}
	}

	public void logLoadInfo(Boolean success, String channel, String unit_id)
	{
		Date endTime = new Date();
		String state = success ? "success" : "failed";
		// Whole seconds, truncated: a load that took 2500 ms is logged as 2s.
		long lastTime = (endTime.getTime() - m_startLoadTime.getTime()) / 1000;
		ZenLog.print(TAG, "abc load ad test info ( channel: " + channel + "\t\t\tunit_id:" + unit_id + "\t\t\t\t"
						+ state + "\ttime:" + lastTime + "s\uff09");
	}

	public void onOrientationChanged()
	{
		for (Map.Entry<String, ZenSDKAdChannel> entry : m_adChannels.entrySet())
		{
			ZenLog.print(TAG, "change orientation in channel \"" + entry.getKey() + "\"");
			if (entry.getValue() == null)
			{
				ZenLog.print(TAG, "failed to change orientation in channel \"" + entry.getKey() + "\"");
				continue;
			}

			entry.getValue().onOrientationChanged();
		}

		if (m_fbnativeLoadingAd != null)
		{
			m_fbnativeLoadingAd.onOrientationChanged();
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onOrientationChanged();
		}
	}

	/**
	 * Every non-null channel is notified, including the one whose ad was just shown.
	 */
	public void informChannelIfShowAdFailed(int flag)
	{
		// NOTE: each channel will call onShowAdFailed once
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onShowAdFailed(flag);
			}
		}
	}

	public void informChannelIfShowAdFailed(String slotName, int flag)
	{
		ZenSDKAdChannel slotChannel = m_adChannels.get(slotName);
		// The exact slot channel gets the notice when one is registered under that name.
		if (slotChannel != null)
		{
			slotChannel.onShowAdFailed(slotName, flag);
		}
		else
		{
			// no channel registered under the slot name: inform every "channel_" channel
			for (Map.Entry<String, ZenSDKAdChannel> entry : m_adChannels.entrySet())
			{
				if (entry.getKey().contains("channel_") == true)
				{
					if (entry.getValue() != null)
					{
						entry.getValue().onShowAdFailed(slotName, flag);
					}
				}
			}
		}
	}

	/**
	 * Forwards the limit unchanged; each channel decides what counts as out of date.
	 */
	public void reloadAllOutOfDateAds(int limit)
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				ZenLog.print(TAG, "try reload out-of-date ads, channel: " + adChannel.getChannelName());
				adChannel.reloadOutOfDateAds(limit);
			}
		}
	}

	/**
	 * Ids are appended channel by channel, so an id loaded in two channels appears twice, unlike
	 * the merged map in showAdByEcpms.
	 */
	public String[] getLoadedAdUnitIds()
	{
		ArrayList<String> allLoadedAdUnitIds = new ArrayList<String>();
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				HashMap<String, ZenShowAdProtocal> loadedAdUnits = adChannel.getLoadedAdUnits();
				for (String key : loadedAdUnits.keySet())
				{
					allLoadedAdUnitIds.add(key);
				}
			}
		}

		String[] ret = new String[allLoadedAdUnitIds.size()];
		for (int i = 0; i < allLoadedAdUnitIds.size(); ++i)
		{
			ret[i] = allLoadedAdUnitIds.get(i);
		}

		return ret;
	}

	public String[] getUnloadedAdUnitIds()
	{
		ArrayList<String> unloadedAdUnitIds = new ArrayList<String>();
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				unloadedAdUnitIds.addAll(adChannel.getUnloadedAdUnitIds());
			}
		}

		String[] ret = new String[unloadedAdUnitIds.size()];
		for (int i = 0; i < unloadedAdUnitIds.size(); ++i)
		{
			ret[i] = unloadedAdUnitIds.get(i);
		}

		return ret;
	}

	public void showAdByEcpms(String[] adUnitIds, int flag)
	{
		// putAll lets a later channel overwrite an earlier channel's entry that has the same unit
		// id.
		HashMap<String, ZenShowAdProtocal> allLoadedAdUnits = new HashMap<String, ZenShowAdProtocal>();
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				HashMap<String, ZenShowAdProtocal> loadedAdUnits = adChannel.getLoadedAdUnits();
				allLoadedAdUnits.putAll(loadedAdUnits);
			}
		}

		boolean succeeded = false;
		// True unless the draw is below 0.01: for example 0.005 * 100 = 0.5 truncates to 0, so
		// that call skips the ordered search, about one call in a hundred.
		boolean byEcpms = ((int) (Math.random() * 100) > 0);
		// Both id lists are collected before showing so the listener receives the state as it was
		// when the choice was made.
		String[] loadedAdUnitIds = getLoadedAdUnitIds();
		String[] unloadedAdUnitIds = getUnloadedAdUnitIds();
		if (byEcpms)
		{
			// show the first loaded ad unit in the given ecpm order
			for (String adUnitId : adUnitIds)
			{
				ZenShowAdProtocal showAdProtocal = allLoadedAdUnits.get(adUnitId);
				if (showAdProtocal != null)
				{
					succeeded = true;
					m_unitIdOfAdShown = adUnitId;
					ZenLog.print("showAdByEcpms", "found the most valuable ad unit (id: " + m_unitIdOfAdShown
									+ "), show it.");
					ZenInterstitialAdListener.onShowAd(showAdProtocal.getOwnedChannelName(), m_unitIdOfAdShown,
									byEcpms, loadedAdUnitIds, unloadedAdUnitIds);
					showAdProtocal.doShowAd(flag);
					break;
				}
			}

			// On success, channels are still informed before returning, the same as on the random
			// path.
			if (succeeded)
			{
				informChannelIfShowAdFailed(flag);
				return;
			}
		}

		// otherwise show a random loaded ad unit
		if (allLoadedAdUnits.size() != 0)
		{
			// Index falls in [0, size): with 3 loaded units, a draw of 0.7 gives position 2.
			int randPos = (int) (Math.random() * allLoadedAdUnits.size());
			m_unitIdOfAdShown = (String) allLoadedAdUnits.keySet().toArray()[randPos];
			ZenShowAdProtocal showAdProtocal = allLoadedAdUnits.get(m_unitIdOfAdShown);
			ZenLog.print("showAdByEcpms", "didn't find the most valuable ad unit, pick up a random ad unit (id: "
							+ m_unitIdOfAdShown + "), show it.");
			ZenInterstitialAdListener.onShowAd(showAdProtocal.getOwnedChannelName(), m_unitIdOfAdShown, byEcpms,
							loadedAdUnitIds, unloadedAdUnitIds);
			showAdProtocal.doShowAd(flag);
			succeeded = true;
		}

		// Reached only when no channel had any loaded unit, so the finish notice uses the invalid
		// channel name and a not-ready result.
		if (succeeded == false)
		{
			// no ad is ready to show
			ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameInvalid(), flag,
							ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
			ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameInvalid(), flag);
		}

		informChannelIfShowAdFailed(flag);
	}

	public String getUnitIdOfAdShown()
	{
		return m_unitIdOfAdShown;
	}

	/**
	 * Each lifecycle forwarder below calls every non-null channel first and the banner manager
	 * last, if one exists.
	 */
	public void onStart()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onStart();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onStart();
		}
	}

	public void onResume()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onResume();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onResume();
		}
	}

	public void onPause()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onPause();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onPause();
		}
	}

	public void onStop()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onStop();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onStop();
		}
	}

	public void onDestroy()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onDestroy();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onDestroy();
		}
	}

	public void onBackPressed()
	{
		for (ZenSDKAdChannel adChannel : m_adChannels.values())
		{
			if (adChannel != null)
			{
				adChannel.onBackPressed();
			}
		}

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onBackPressed();
		}
	}

	/**
	 * Implemented in native code through JNI.
	 */
	public static native boolean CanShowAdImmediately();

	/**
	 * Native hook called once for each accepted channel from registerAdChannel.
	 */
	private static native void OnRegisterAdChannel(String channelName, int weight, boolean crossPromoteSupported,
					boolean isSlot);

	public void setSmallClickableAreaForFacebookNativeAd(boolean smallClickableAreaForFacebookNativeAd)
	{
		m_smallClickableAreaForFacebookNativeAd = smallClickableAreaForFacebookNativeAd;
	}

	public boolean getSmallClickableAreaForFacebookNativeAd()
	{
		return m_smallClickableAreaForFacebookNativeAd;
	}

	public void setReportTimeMatrics(boolean reportTimeMatrics)
	{
		m_reportTimeMatrics = reportTimeMatrics;
	}

	/**
	 * Sampled on each call: with a percentage of 10, draws of 0 to 9 out of 0 to 99 pass, so about
	 * one call in ten reports when the flag is on.
	 */
	public boolean shouldReportTimeMatrics()
	{
		return m_reportTimeMatrics
						&& (((int) (Math.random() * 100)) < ZenConstants.getPercentageReportAdTimeMatrics());
	}

	public void createFbNativeLoadingAd(Activity activity, String placementId, String skipText, int duration,
					boolean needLoadAd)
	{
		m_fbnativeLoadingAd = new ZenFbNativeLoadingAd(activity, placementId, skipText, duration, needLoadAd);
	}

	public void destroyFbNativeLoadingAd()
	{
		// Only drops the reference; nothing else on the loading ad is called here.
		m_fbnativeLoadingAd = null;
	}

	public void informFbNativeLoadingAdLoadingDone()
	{
		if (m_fbnativeLoadingAd != null)
		{
			m_fbnativeLoadingAd.onLoadingDone();
		}
	}

	public void setIsReadyFrom(String isReadyFrom)
	{
		m_isReadyFrom = isReadyFrom;
	}

	public String getIsReadyFrom()
	{
		return m_isReadyFrom;
	}

	public void setAolSiteId(String siteId)
	{
		// The flag is set before the try block, so even a failed attempt blocks later calls and
		// only the first site id is ever applied.
		if (m_hasAolSiteIdBeenSet == false)
		{
			m_hasAolSiteIdBeenSet = true;
			try
			{
				AppInfo appInfo = new AppInfo();
				appInfo.setSiteId(siteId);
				MMSDK.setAppInfo(appInfo);

				// In the EU the SDK is told consent is required after the app info is set.
				if (getInstance().isInEu())
					MMSDK.setConsentRequired(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void initBanner(Activity activity, String config, String[] adUnitIds)
	{
		// If banners were disabled first, no manager is created and every banner method below does
		// nothing; disabling later leaves an existing manager in place.
		if (m_shouldDisableBanner == false)
		{
			m_bannerAdManager = new ZenBannerAdManager(activity, config, adUnitIds);
		}
	}

	public boolean isBannerReady()
	{
		boolean ret = false;
		if (m_bannerAdManager != null)
		{
			ret = m_bannerAdManager.isBannerReady();
		}
		return ret;
	}

	public void showBanner(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported)
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.showBanner(landscapeBannerAdSupported, portraitBannerAdSupported);
		}
	}

	public void showBannerImpl()
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.showBannerImpl();
		}
	}

	public void  hideBanner()
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.hideBanner();
		}
	}

	public void setBannerPosition(ZEN_AD_BANNER_POSITION pos)
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.setBannerPosition(pos);
		}
	}

	public int[] queryBannerAdStateByChannel(final String channel)
	{
		int[] ret=null;
		if (m_bannerAdManager != null)
		{
			ret = m_bannerAdManager.queryBannerAdStateByChannel(channel);
		}
		return ret;
	}

	public void setBannerAnimationInterval(final int interval)
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.setBannerAnimationInterval(interval);
		}
	}

	public void setBannerAdPosition(final View bannerAdView)
	{
		// A null view returns at once, before the manager is checked.
		if(bannerAdView==null)
			return;

		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.setBannerAdPosition(bannerAdView);
		}
	}

	public void playBannerAnimation(final View bannerAdView)
	{
		if(bannerAdView==null)
			return;

		// The manager is checked when the task runs, not when it is posted.
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				if (m_bannerAdManager != null)
				{
					m_bannerAdManager.playAnimation(null,bannerAdView);
				}
			}
		};

		// Runs on the UI thread one second after the call.
		ZenSDK.AsyncRunOnUiThreadDelayed(task,1000L);

	}

	public void onShowBannerAd(String channelName, String adId)
	{
		if (m_bannerAdManager != null)
		{
			m_bannerAdManager.onShowBannerAd(channelName, adId);
		}
	}

	public int getBannerAdHeightInPixels()
	{
		// Returns 0 unless a manager exists and its banner is both showing and ready.
		return ((m_bannerAdManager != null) && m_bannerAdManager.isBannerShowing() && m_bannerAdManager
						.isBannerReady()) ? ZenSDK.getBannerAdHeightInPixels() : 0;
	}

	public void setIronSourceSdkInitialized()
	{
		m_ironSourceSdkInitialized = true;
	}

	public boolean ironSourceSdkInitialized()
	{
		return m_ironSourceSdkInitialized;
	}

	// initializes the applovin sdk only once
	public void tryInitializeApplovinSdk(Activity activity)
	{
		if (m_applovinSdkInitialized == false)
		{
			// Marked before initialization, so a second call returns at once even if the first did
			// not finish.
			m_applovinSdkInitialized = true;

			AppLovinSdk.initializeSdk(activity);

			// User consent is set to the opposite of the EU check: true outside the EU, false
			// inside it.
			AppLovinPrivacySettings.setHasUserConsent(!isInEu(),activity);
		}
	}

	public void setShouldDisableAds()
	{
		m_shouldDisableAds = true;
	}

	public boolean shouldDisableAds()
	{
		return m_shouldDisableAds;
	}

	public void setShouldDisableBanner()
	{
		m_shouldDisableBanner = true;
	}

	public boolean shouldDisableBanner()
	{
		return m_shouldDisableBanner;
	}

	public boolean isInEu()
	{
		// Delegates to AdBase; both the AOL and AppLovin setup consult this answer.
		return AdBase.isInEu();
	}
}
