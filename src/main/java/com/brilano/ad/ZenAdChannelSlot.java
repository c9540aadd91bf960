package com.brilano.ad;

import android.app.Activity;
import android.util.Pair;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A slot that groups several ad channels built from one JSON config, kept in decreasing channel
 * priority. Showing goes to the first ready channel; loading goes to all channels.
 */
public class ZenAdChannelSlot extends ZenSDKAdChannel implements ZenShowAdProtocal {
    /**
     * Key under which each network section holds its Android ad ids and settings.
     */
    private static final String KEY_PLATFORM = "android";

    private final String m_channelName;
    private Activity m_activity = null;
    private ArrayList<ZenSDKAdChannel> m_adChannels
            = new ArrayList<>();

    /**
     * Parse the json content of the slot, and do some initialization jobs.
     *
     * @param activity The application context
     * @param slotName The slot name of the interstitial view controller.
     * @param jsonAdConfig The json config of the ad which is the sub config of the config of the slot.
     */
    public ZenAdChannelSlot(Activity activity, String slotName, String jsonAdConfig) {
        m_activity = activity;
        // Set before parsing, because the add helpers log through getChannelName() and pass the
        // slot name and activity to every channel they build.
        m_channelName = slotName;
        try {
            // If the config itself is not valid JSON, the slot ends with no channels. isAdReady()
            // is then false and the show calls do nothing.
            JSONObject adConfig = new JSONObject(jsonAdConfig);
            ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri = new ArrayList<>();

            // Defaults to false when absent, and applies to every channel of the slot.
            boolean loadOnce = false;
            try {
                loadOnce = adConfig.getBoolean("loadOnce");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Default priorities fall from 100 (admob) to 94 (ironSource_with_floors) in the order
            // of this constructor, and each can be overridden under "priority". Equal priorities
            // keep this order. A network whose own section is missing or unusable is left out.
            int admobPri = 100;
            try {
                admobPri = adConfig.getJSONObject("priority").getInt("admob");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonAdmob = adConfig.getJSONObject("admob");
                addAdChannelAdmob(pairAdChannelAndPri, jsonAdmob, admobPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int fbPri = 99;
            try {
                fbPri = adConfig.getJSONObject("priority").getInt("facebook");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonFb = adConfig.getJSONObject("facebook");
                addAdChannelFacebook(pairAdChannelAndPri, jsonFb, fbPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int aolWithFloorsPri = 98;
            try {
                aolWithFloorsPri = adConfig.getJSONObject("priority").getInt("aol_with_floors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonAolWithFloors = adConfig.getJSONObject("aol_with_floors");
                addAdChannelAolWithFloors(pairAdChannelAndPri, jsonAolWithFloors, aolWithFloorsPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int inmobiPri = 97;
            try {
                inmobiPri = adConfig.getJSONObject("priority").getInt("inmobi");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonInmobi = adConfig.getJSONObject("inmobi");
                addAdChannelInmobi(pairAdChannelAndPri, jsonInmobi, inmobiPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int applovinWithFloorsPri = 96;
            try {
                applovinWithFloorsPri = adConfig.getJSONObject("priority").getInt("applovin_with_floors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonApplovinWithFloors = adConfig.getJSONObject("applovin_with_floors");
                addAdChannelApplovinWithFloors(pairAdChannelAndPri, jsonApplovinWithFloors, applovinWithFloorsPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int admobNativeAdPri = 95;
            try {
                admobNativeAdPri = adConfig.getJSONObject("priority").getInt("admob_native_ad");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonAdmobNativeAd = adConfig.getJSONObject("admob_native_ad");
                addAdChannelAdmobNativeAd(pairAdChannelAndPri, jsonAdmobNativeAd, admobNativeAdPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int ironSourceWithFloorsPri = 94;
            try {
                ironSourceWithFloorsPri = adConfig.getJSONObject("priority").getInt("ironSource_with_floors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonIronSourceWithFloors = adConfig.getJSONObject("ironSource_with_floors");
                addAdChannelIronSourceWithFloors(pairAdChannelAndPri, jsonIronSourceWithFloors, ironSourceWithFloorsPri, loadOnce);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the channel order is kept; the priorities are dropped once sorted.
            initAdChannels(pairAdChannelAndPri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Init the ad channel wrapped internal.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     */
    private void initAdChannels(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri) {
        for (Pair<ZenSDKAdChannel, Integer> pair : pairAdChannelAndPri) {
            m_adChannels.add(pair.first);
        }
    }

    /**
     * Get the ad ids from the json object.
     *
     * @param instances The json object containing the instances.
     * @return The ad ids in the decreasing order of priority.
     */
    private ArrayList<String> getAdIds(JSONObject instances) {
        // Insertion sort into decreasing priority. An id goes after every id of equal or higher
        // priority, so ties keep the order keys() returned. Example: keys a=1, b=3, c=3 give b, c,
        // a.
        ArrayList<Pair<String, Integer>> adIdsData = new ArrayList<>();
        Iterator<String> instanceNames = instances.keys();
        while (instanceNames.hasNext()) {
            String instanceName = instanceNames.next();
            int pri;
            try {
                // Values that are not ints are skipped, not given a default priority.
                pri = instances.getInt(instanceName);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            int i = 0;
            for (i = 0; i < adIdsData.size(); ++i) {
                if (adIdsData.get(i).second >= pri) {
                    continue;
                }
                break;
            }
            Pair<String, Integer> pair = new Pair<>(instanceName, pri);
            adIdsData.add(i, pair);
        }

        ArrayList<String> ret = new ArrayList<>();
        for (Pair<String, Integer> pair : adIdsData) {
            ret.add(pair.first);
        }
        return ret;
    }

    /**
     * Get the ad ids from the json array.
     *
     * @param instances The json array containing the instances.
     * @return The ad ids in the order of the array.
     */
    private ArrayList<String> getAdIds(JSONArray instances) {
        // Unreadable entries are skipped, so the result can be shorter than the array and later
        // ids move up one position.
        ArrayList<String> ret = new ArrayList<>();
        for (int i = 0; i < instances.length(); i++) {
            try {
                String instance = instances.getString(i);
                ret.add(instance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Get the delays to availability of the next chance to cache ad.
     *
     * @param jsonAdInfo  The json array containing the ad configs.
     * @param sizeOfAdIds The size of the ad ids to be parsed.
     * @return The delays.
     */
    private ArrayList<Integer> getAdDelaysToNextCache(JSONArray jsonAdInfo, int sizeOfAdIds) {
        // Entries are matched to ad ids by position only. An unreadable entry, or one without
        // "interval", is skipped and later values shift forward. Short lists are padded with the
        // default and extra entries are kept. Example: 3 ids and [{"interval":30}] give [30,
        // default, default].
        ArrayList<Integer> ret = new ArrayList<>();
        for (int i = 0; i < jsonAdInfo.length(); ++i) {
            int delayToNextCache;
            try {
                JSONObject jsonObject = jsonAdInfo.getJSONObject(i);
                delayToNextCache = jsonObject.getInt("interval");
                ret.add(delayToNextCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (sizeOfAdIds > ret.size()) {
            for (int i = ret.size(); i < sizeOfAdIds; i++) {
                ret.add(ZenConstants.getDefaultValueDelayToNextCache());
            }
        }

        return ret;
    }

    /**
     * Get the try cache times of the specified ad.
     *
     * @param jsonAdInfo  The json array containing ad unit info.
     * @param sizeOfAdIds The size of the ad ids to be parsed.
     * @return The times to try caching each ad.
     */
    private ArrayList<Integer> getAdTryCacheTimes(JSONArray jsonAdInfo, int sizeOfAdIds) {
        // Same positional rules as the delays, reading "count". Example: 2 ids and no readable
        // entries give two default values.
        ArrayList<Integer> ret = new ArrayList<>();
        for (int i = 0; i < jsonAdInfo.length(); ++i) {
            int tryCacheTimes;
            try {
                JSONObject jsonObject = jsonAdInfo.getJSONObject(i);
                tryCacheTimes = jsonObject.getInt("count");
                ret.add(tryCacheTimes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (sizeOfAdIds > ret.size()) {
            for (int i = ret.size(); i < sizeOfAdIds; i++) {
                ret.add(ZenConstants.getDefaultValueTryCacheTimes());
            }
        }

        return ret;
    }

    /**
     * Add AdMob ad channel into the slot. The AdMob ad channel would be inserted into the list
     * of ad channels for the slot controller.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonAdmob           The json object containing the content of AdMob ads.
     * @param priority            The priority of AdMob ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelAdmob(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                   JSONObject jsonAdmob, int priority, boolean loadOnce) {
        ZenAdChannelBase adChannelAdMob = new ZenAdChannelAdMob(m_channelName, loadOnce);
        addAdChannelBase(pairAdChannelAndPri, adChannelAdMob, jsonAdmob, priority);
    }

    /**
     * Add Facebook ad channel into the slot. The Facebook ad channel would be inserted into the list
     * of ad channels for the slot.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonFb              The json object containing the content of Facebook ads.
     * @param priority            The priority of Facebook ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelFacebook(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                      JSONObject jsonFb, int priority, boolean loadOnce) {
        ZenAdChannelBase adChannelFacebook = new ZenAdChannelFacebook(m_channelName, loadOnce);
        addAdChannelBase(pairAdChannelAndPri, adChannelFacebook, jsonFb, priority);
    }

    /**
     * Add AOL with floors ad channel into the slot. The AOL with floors ad channel would be inserted
     * into the list of ad channels for the slot.
     *
     * @param pairAdChannelAndPri  The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonAolWithFloors The json object containing the content of AOL with floors ads.
     * @param priority             The priority of AOL with floors ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelAolWithFloors(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                           JSONObject jsonAolWithFloors, int priority, boolean loadOnce) {
        String siteId = "";
        try {
            siteId = jsonAolWithFloors.getJSONObject(KEY_PLATFORM).getString("siteId");
        } catch (JSONException e) {
            e.printStackTrace();
            ZenLog.print(getChannelName(), "the site id of the aol ad is not configured correctly.");
            return;
        }

        ZenAdChannelBase adChannelAolWithFloors = new ZenAdChannelAolWithFloors(siteId, m_channelName, loadOnce);
        addAdChannelBase(pairAdChannelAndPri, adChannelAolWithFloors, jsonAolWithFloors, priority);
    }

    /**
     * Add Inmobi ad channel into the slot. The Inmobi ad channel would be inserted into the list
     * of ad channels for the slot.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonInmobi          The json object containing the content of Inmobi ads.
     * @param priority            The priority of Inmobi ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelInmobi(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                    JSONObject jsonInmobi, int priority, boolean loadOnce) {
        // A missing account id drops the InMobi channel entirely, as a missing site id or app key
        // does for the AOL and ironSource channels.
        String accountId;
        try {
            accountId = jsonInmobi.getJSONObject(KEY_PLATFORM)
                    .getString("accountId");
        } catch (JSONException e) {
            e.printStackTrace();
            ZenLog.print(getChannelName(), "the account id of the inmobi ad is not configured correctly.");
            return;
        }
        ZenAdChannelBase adChannelInmobi = new ZenAdChannelInmobi(m_activity, accountId, m_channelName, loadOnce);

        addAdChannelBase(pairAdChannelAndPri, adChannelInmobi, jsonInmobi, priority);
    }

    /**
     * Add AppLovin with floors ad channel into the slot. The AppLovin with floors ad channel would be inserted
     * into the list of ad channels for the slot.
     *
     * @param pairAdChannelAndPri  The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonApplovinWithFloors The json object containing the content of AppLovin with floors ads.
     * @param priority             The priority of AppLovin with floors ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelApplovinWithFloors(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                                JSONObject jsonApplovinWithFloors, int priority, boolean loadOnce) {
        ZenAdChannelBase adChannelApplovinWithFloors = new ZenAdChannelAppLovinWithFloors(m_activity, m_channelName, loadOnce);

        addAdChannelBase(pairAdChannelAndPri, adChannelApplovinWithFloors, jsonApplovinWithFloors, priority);
    }

    /**
     * Add AdMob native ad channel into the slot. The AdMob native ad channel would be inserted into the list
     * of ad channels for the slot controller.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonAdmobNativeAd   The json object containing the content of AdMob native ads.
     * @param priority            The priority of AdMob native ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelAdmobNativeAd(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                            JSONObject jsonAdmobNativeAd, int priority, boolean loadOnce) {
        ZenAdChannelBase adChannelAdmobNative = new ZenAdChannelAdmobNative(m_channelName, loadOnce);
        addAdChannelBase(pairAdChannelAndPri, adChannelAdmobNative, jsonAdmobNativeAd, priority);
    }

    /**
     * Add ironSource with floors ad channel into the slot. The ironSource with floors channel would be inserted
     * into the list of ad channels for the slot.
     *
     * @param pairAdChannelAndPri  The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param jsonIronSourceWithFloors The json object containing the content of ironSource with floors ads.
     * @param priority             The priority of ironSource with floors ad.
     * @param loadOnce            True if no matter what, the ad units are only loaded once in any case.
     */
    private void addAdChannelIronSourceWithFloors(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                                JSONObject jsonIronSourceWithFloors, int priority, boolean loadOnce) {
        String appKey;
        try {
            appKey = jsonIronSourceWithFloors.getJSONObject(KEY_PLATFORM)
                    .getString("appKey");
        } catch (JSONException e) {
            e.printStackTrace();
            ZenLog.print(getChannelName(), "the app key of the iron source ad is not configured correctly.");
            return;
        }
        // The first ironSource channel constructed fixes the SDK app key for the process, so a
        // different key in a later slot has no effect.
        ZenAdChannelBase adChannelIronSourceWithFloors = new ZenAdChannelIronSourceWithFloors(m_activity, appKey, m_channelName, loadOnce);
        addAdChannelBase(pairAdChannelAndPri, adChannelIronSourceWithFloors, jsonIronSourceWithFloors, priority);
    }

    /**
     * Add ad channel into the slot.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param adChannel           The ad channel to be added into the slot.
     * @param jsonAdChannel       The json config of the ad channel.
     * @param priority            The priority of the ad channel.
     */
    private void addAdChannelBase(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                                  ZenAdChannelBase adChannel, JSONObject jsonAdChannel, int priority) {
        // Ad ids are looked up in this order: the "android" object's "placementIds" array, else
        // its "instanceIds" array, else the "android" object itself as an id-to-priority map, else
        // "android" as a plain array. If none fits, the channel is dropped.
        ArrayList<String> adIds;
        try {
            JSONObject jsonObject = jsonAdChannel.getJSONObject(KEY_PLATFORM);
            try {
                JSONArray jsonArray;
                if (jsonObject.has("placementIds")) {
                    jsonArray = jsonObject.getJSONArray("placementIds");
                } else {
                    jsonArray = jsonObject.getJSONArray("instanceIds");
                }
                adIds = getAdIds(jsonArray);
            } catch (JSONException e) {
                // Reached when neither array key holds an array, so any int-valued key in the
                // "android" object is taken as an ad id.
                adIds = getAdIds(jsonObject);
            }
        } catch (JSONException e1) {
            try {
                JSONArray jsonArray = jsonAdChannel.getJSONArray(KEY_PLATFORM);
                adIds = getAdIds(jsonArray);
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }
        }

        try {
            // Used when "cacheStrategy" is absent.
            int cacheStrategy = 4;
            try {
                cacheStrategy = jsonAdChannel.getInt("cacheStrategy");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing "androidParams" array throws before any controller is inserted, and the
            // channel is not added to the slot.
            JSONArray jsonArray = jsonAdChannel.getJSONArray("androidParams");
            // Both lists are padded to at least adIds.size(), so get(i) below stays in range.
            ArrayList<Integer> delayToNextCache = getAdDelaysToNextCache(jsonArray, adIds.size());
            ArrayList<Integer> tryCacheTimes = getAdTryCacheTimes(jsonArray, adIds.size());

            adChannel.setInterstitialAdCacheStrategy(cacheStrategy);

            // Ids come highest first, so counting down gives the first id the largest controller
            // priority. Example: ids [x, y, z] become z=0, y=1, x=2. Delays and try counts are
            // still taken at index i, the id's own position.
            int currentPriority = 0;
            for (int i = adIds.size() - 1; i >= 0; --i, ++currentPriority) {
                adChannel.insertInterstitialController(m_activity, adIds.get(i), delayToNextCache.get(i), tryCacheTimes.get(i), currentPriority);
            }

            // A channel with an empty id list is still added, with no controllers.
            addAdChannel(pairAdChannelAndPri, adChannel, priority);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Add ad channel into the slot.
     *
     * @param pairAdChannelAndPri The ad channels with their corresponding priorities, sorted by their priorities in the decreasing order.
     * @param adChannel           The ad channel to be added into the slot.
     * @param priority            The priority of the ad channel.
     */
    private void addAdChannel(ArrayList<Pair<ZenSDKAdChannel, Integer>> pairAdChannelAndPri,
                              ZenSDKAdChannel adChannel, int priority) {
        String adChannelName = adChannel.getChannelName();
        ZenLog.print(getChannelName(), "add ad channel \"" + adChannelName + "\" to " + getChannelName() + ".");
        // Inserts after every entry of equal or higher priority, keeping the list decreasing and
        // ties in arrival order. Example: [(A,100),(B,98)] plus (C,98) goes to index 2.
        int i = 0;
        for (; i < pairAdChannelAndPri.size(); ++i) {
            if (pairAdChannelAndPri.get(i).second >= priority) {
                continue;
            }
            break;
        }
        Pair<ZenSDKAdChannel, Integer> pair = new Pair<ZenSDKAdChannel, Integer>(adChannel, priority);
        pairAdChannelAndPri.add(i, pair);
    }

    @Override
    public String getOwnedChannelName() {
        return getChannelName();
    }

    @Override
    public void doShowAd(int iFlag) {
        showAd(iFlag);
    }

    @Override
    public String getInvalidAdUnitId() {
        // The slot owns no ad unit of its own.
        return "";
    }

    @Override
    public String getChannelName() {
        return m_channelName;
    }

    @Override
    public boolean isAdReady() {
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            if (adChannel.isAdReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCrossPromoteSupported() {
        return false;
    }

    @Override
    public void showAd(int iFlag) {
        // The global disable check comes first. Only the first ready channel in priority order is
        // shown. If none is ready, nothing happens and no failure is reported.
        if (ZenAdManager.getInstance().shouldDisableAds()) return;
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            if (adChannel.isAdReady()) {
                adChannel.showAd(iFlag);
                return;
            }
        }
    }

    @Override
    public void showAdWhenReady(int iFlag) {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;
        int sizeOfAdChannels = m_adChannels.size();
        // Keeps get() below from running on an empty list.
        if (sizeOfAdChannels == 0) return;
        // Picks a channel uniformly at random, ignoring priority. Math.random() is in [0, 1), so
        // the index is 0 to size-1. Example: with 3 channels, 0.7 gives index 2.
        int randAdChannelIndex = (int) (sizeOfAdChannels * Math.random());
        ZenSDKAdChannel adChannel = m_adChannels.get(randAdChannelIndex);
        adChannel.showAdWhenReady(iFlag);
    }

    @Override
    public void loadAd() {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;
        // Every channel loads, not just the highest-priority one.
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            adChannel.loadAd();
        }
    }

    @Override
    public void reloadAd() {
        if (ZenAdManager.getInstance().shouldDisableAds()) return;
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            adChannel.reloadAd();
        }
    }

    @Override
    public void onOrientationChanged() {

    }

    @Override
    public void onShowAdFailed(int iFlag) {
        // Forwarded to every channel, not only the one that tried to show.
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            adChannel.onShowAdFailed(iFlag);
        }
    }

    @Override
    public void showCrossPromoteAd(int iFlag) {
        // A slot does not support cross-promotion, so this reports failure at once through both
        // paths.
        Notify_OnAdFinished(m_channelName, iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(m_channelName, iFlag);
    }

    @Override
    public void onShowAdFailed(String slotName, int iFlags) {
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            adChannel.onShowAdFailed(slotName, iFlags);
        }
    }

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        HashMap<String, ZenShowAdProtocal> ret = new HashMap<>();
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            // When two channels report the same key, the later, lower-priority channel's entry
            // wins.
            ret.putAll(adChannel.getLoadedAdUnits());
        }

        return ret;
    }

    @Override
    public ArrayList<String> getUnloadedAdUnitIds() {
        ArrayList<String> ret = new ArrayList<>();
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            // Ids from all channels in priority order; duplicates are kept.
            ret.addAll(adChannel.getUnloadedAdUnitIds());
        }

        return ret;
    }

    @Override
    public void reloadOutOfDateAds(int limit) {
        for (ZenSDKAdChannel adChannel : m_adChannels) {
            // Each channel receives the same limit; it is not split between them.
            adChannel.reloadOutOfDateAds(limit);
        }
    }
}
