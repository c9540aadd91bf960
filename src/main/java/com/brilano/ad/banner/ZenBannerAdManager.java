/*
 * Runs banner ads for one Activity across several ad channels. The constructor parses a JSON
 * config and builds a channel for each network that lists a non-empty "android" unit id array. It
 * also reads per-channel weights, a priority order, a selection strategy and a refresh interval,
 * then starts a refresh loop that reschedules itself on the UI thread. Each pass hides every
 * channel; if showBanner enabled the current orientation, it shows the first ready unit from the
 * caller's adUnitIds, or else picks a ready channel by weight or by priority. Activity lifecycle
 * calls are forwarded to every registered channel.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.ZEN_AD_BANNER_POSITION;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenBannerAdManager {

    private final Activity                         m_activity;
    private final String[]                         m_adUnitIds;
    /**
     * Channel name to weight. initAdChannel seeds 0 for every channel with unit ids, even one
     * whose initializer returned null; initWeight only overwrites keys already present.
     */
    private       HashMap<String, Integer>         m_weight                            = new HashMap<String, Integer>();
    /**
     * Channel names in the order initAdChannel met them (admob, applovin, applovinWithFloors),
     * then reordered once by initPriority.
     */
    private       ArrayList<String>                m_priority                          = new ArrayList<String>();
    /**
     * Holds only channels whose initializer returned non-null, so a name can be in m_weight or
     * m_priority but missing here; every lookup checks containsKey first.
     */
    private       HashMap<String, ZenSdkBannerAdChannel>   m_channels                          = new HashMap<String, ZenSdkBannerAdChannel>();
    /**
     * If one unit id is listed under two channels, the later initAdChannel call wins, so
     * applovinWithFloors overrides applovin, which overrides admob.
     */
    private       HashMap<String, String>          m_mapFromAdUnitIdToChannelName      = new HashMap<String, String>();
    private       Strategy                         m_strategy                          = Strategy.weight;
    static final  int                              DEFAULT_REFRESH_INTERVAL            = 10; // 10s
    /**
     * Sentinel for a missing "refreshInterval"; a config value of -1 is indistinguishable from a
     * missing one and also keeps the default.
     */
    static final  int                              INVALID_REFRESH_INTERVAL            = -1; // -1 means uninitialized
    static final  String                           STRATEGY_WEIGHT                     = "weight";
    static final  String                           STRATEGY_PRIORITY                   = "priority";
    /**
     * In seconds; refreshBannerAd multiplies by 1000 to get the delay in milliseconds.
     */
    private       int                              m_refreshInterval                   = DEFAULT_REFRESH_INTERVAL;
    /**
     * Both flags start false and are cleared by hideBanner, so refresh passes hide banners but
     * never show one until showBanner sets them.
     */
    private       boolean                          m_landscapeBannerAdSupported        = false;
    private       boolean                          m_portraitBannerAdSupported         = false;
    private       ZEN_AD_BANNER_POSITION           m_bannerPosition                    = ZEN_AD_BANNER_POSITION.ZEN_BANNER_POS_BOTTOM;
    /**
     * Seconds between replays of the entrance animation in playAnimation.
     */
    private       int                              m_animationInterval                 = ZenConstants.getDefaultBannerAnimationInterval();
    /**
     * Only reported by isBannerShowing; showing is actually gated by the orientation flags, not by
     * this field.
     */
    private       Boolean                          m_isShowing                         = false;

    public ZenBannerAdManager(Activity activity, String config, String[] adUnitIds) {
        m_activity = activity;
        m_adUnitIds = adUnitIds;
        JSONObject valueConfig = null;
        try {
            valueConfig = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure no channel is created and the refresh loop never starts, so the
        // manager stays inert.
        if (valueConfig == null) {
            ZenLog.print("[ZenAdManager::constructor]", "parsing config (" + config + ") failed");
        } else {
            String KEY_ADMOB            = ZenConstants.getBannerAdChannelNameAdmob();
            String KEY_APPLOVIN         = ZenConstants.getBannerAdChannelNameApplovin();
            String KEY_APPLOVIN_WITH_FLOORS  = ZenConstants.getBannerAdChannelNameApplovinWithFloors();

            // 定义admob通道
            JSONObject valueAdmob = null;
            try {
                valueAdmob = valueConfig.getJSONObject(KEY_ADMOB);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed getJSONObject leaves null, which initAdChannel ignores, so a network absent
            // from the config is simply skipped.
            initAdChannel(valueAdmob, KEY_ADMOB, new AdmobInitializer());

            // 定义applovin通道
            JSONObject valueApplovin = null;
            try {
                valueApplovin = valueConfig.getJSONObject(KEY_APPLOVIN);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initAdChannel(valueApplovin, KEY_APPLOVIN, new ApplovinInitializer());

            // 定义applovinWithFloors通道
            JSONObject valueApplovinWithFloors = null;
            try {
                valueApplovinWithFloors = valueConfig.getJSONObject(KEY_APPLOVIN_WITH_FLOORS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initAdChannel(valueApplovinWithFloors, KEY_APPLOVIN_WITH_FLOORS, new ApplovinWithFloorsInitializer());

            JSONObject valueWeight = null;
            try {
                valueWeight = valueConfig.getJSONObject(STRATEGY_WEIGHT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Must run after all initAdChannel calls, because initWeight only updates channel
            // names already in m_weight.
            initWeight(valueWeight);

            JSONArray valuePriority = null;
            try {
                valuePriority = valueConfig.getJSONArray(STRATEGY_PRIORITY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also depends on the channels being registered first: only names already in
            // m_priority are kept.
            initPriority(valuePriority);

            String strategy = null;
            try {
                strategy = valueConfig.getString("strategy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initStrategy(strategy);

            // getInt throws when the key is missing, leaving the sentinel so initRefreshInterval
            // keeps the default.
            int refreshInterval = INVALID_REFRESH_INTERVAL;
            try {
                refreshInterval = valueConfig.getInt("refreshInterval");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initRefreshInterval(refreshInterval);

            // Shows at once, starts loading, and schedules the next pass.
            refreshBannerAd();
        }
    }

    public void onOrientationChanged()
    {
        // willShowBannerAd reads the current orientation, so the selection is rerun to hide or
        // show for the new one.
        showBannerImpl();
    }


    //******************************************************************************************************************
    //*                                                下面开始是核心实现                                                *
    //******************************************************************************************************************

    public boolean isBannerReady()
    {
        boolean ret = false;
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel == null) {
                continue;
            }

            // Once ret is true the loop breaks, so this amounts to "any non-null channel is
            // ready"; an empty channel map gives false.
            if (ret || channel.isBannerAdReady()) {
                ret = true;
            }
            else {
                ret = false;
            }

            if (ret) {
                break;
            }
        }
        return ret;
    }

    public void showBanner(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
        m_isShowing = true;
        // Flags are set before showBannerImpl because willShowBannerAd reads them inside it.
        setOrientationSettings(landscapeBannerAdSupported, portraitBannerAdSupported);
        showBannerImpl();
    }

    public void showBannerImpl() {
        // check if we should disable banner or not
        if (ZenAdManager.getInstance().shouldDisableBanner()) {
            return;
        }

        // first hide banner ad
        hideBannerImpl();

        // return immediately as we don't need to show it
        if (!willShowBannerAd()) {
            return;
        }

        // then, try to find the ready ad unit that is configured in ts
        for (String adUnitId : m_adUnitIds) {
            // Caller-supplied unit ids take precedence, in array order; ids not in the config are
            // skipped. Example: adUnitIds {"b","a"} with both ready shows "b".
            if (m_mapFromAdUnitIdToChannelName.containsKey(adUnitId)) {
                String channelName = m_mapFromAdUnitIdToChannelName.get(adUnitId);
                if (m_channels.containsKey(channelName)) {
                    ZenSdkBannerAdChannel channel = m_channels.get(channelName);
                    if (channel != null && channel.isBannerAdReady(adUnitId)) {
                        channel.showBannerAd(adUnitId);
                        GLThread_NotifyJSBannerAdHeightChanged();
                        return;
                    }
                }
            }
        }

        // finally, show the banner according to our strategy
        switch (m_strategy) {
            case weight:
                if (showBannerAccordingToWeight()) {
                    GLThread_NotifyJSBannerAdHeightChanged();
                    return;
                }
                break;
            case priority:
                if (showBannerAccordingToPriority()) {
                    GLThread_NotifyJSBannerAdHeightChanged();
                    return;
                }
                break;
            default:
                break;
        }

        // Sent even when nothing was shown, so the native side hears about the hide done above.
        GLThread_NotifyJSBannerAdHeightChanged();
    }

    public Boolean isBannerShowing()
    {
        return m_isShowing;
    }

    public void hideBanner() {
        m_isShowing = false;
        hideBannerImpl();
        // Clearing the flags keeps later refresh passes from showing the banner again.
        unsetOrientationSettings();
        GLThread_NotifyJSBannerAdHeightChanged();
    }

    public void setBannerPosition(ZEN_AD_BANNER_POSITION pos) {
        // Channels are told only when the position actually changes; setBannerAdPosition reads
        // m_bannerPosition through isBannerAtTop.
        if (m_bannerPosition != pos) {
            m_bannerPosition = pos;
            for (ZenSdkBannerAdChannel channel : m_channels.values()) {
                if (channel != null) {
                    channel.setPosition();
                }
            }
        }
    }

    public int[] queryBannerAdStateByChannel(String channel)
    {
        // Returns null for a channel name that was never registered.
        int[] ret = null;
        if (m_channels.containsKey(channel)) {
            ZenSdkBannerAdChannel bannerChannel = m_channels.get(channel);
            ret = bannerChannel.queryBannerAdStateByChannel();
        }
        return ret;
    }

    public void setBannerAnimationInterval(int interval) {
        // Read each time playAnimation schedules its next run, so a new value applies from the
        // next replay.
        m_animationInterval = interval;
    }

    public boolean isBannerAtTop() {
        return m_bannerPosition == ZEN_AD_BANNER_POSITION.ZEN_BANNER_POS_TOP;
    }

    /**
     * Builds a channel for its unit ids; returning null keeps the channel out of m_channels and
     * the unit id map.
     */
    private interface AdChannelInitializer
    {
        ZenSdkBannerAdChannel initialize(ArrayList<String> adUnitIds);
    }

    /**
     * Keeps array order and skips entries for which getString throws; null or empty input gives an
     * empty list.
     */
    private ArrayList<String> getAdUnitIdsFromJsonArray(JSONArray jsonArray) {
        ArrayList<String> ret = new ArrayList<String>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return ret;
        }

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                String adId = jsonArray.getString(i);
                ret.add(adId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private void initAdChannel(JSONObject valueAdChannel, String adChannelName, AdChannelInitializer adChannelInitializer) {
        if (valueAdChannel != null) {
            JSONArray valueAdChannelUnitIds = null;
            try {
                valueAdChannelUnitIds = valueAdChannel.getJSONArray("android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A channel is registered only if its "android" array is present and non-empty.
            if (valueAdChannelUnitIds != null && valueAdChannelUnitIds.length() > 0) {
                // Weight and priority entries are added before the initializer runs, so they exist
                // even if it returns null; later selection skips such names via m_channels.
                m_weight.put(adChannelName, 0);
                m_priority.add(adChannelName);

                ArrayList<String> adUnitIds = getAdUnitIdsFromJsonArray(valueAdChannelUnitIds);
                ZenSdkBannerAdChannel channel = null;
                if (adChannelInitializer != null) {
                    channel = adChannelInitializer.initialize(adUnitIds);
                }
                if (channel != null) {
                    m_channels.put(adChannelName, channel);
                    for (String adUnitId : adUnitIds) {
                        m_mapFromAdUnitIdToChannelName.put(adUnitId, adChannelName);
                    }
                }
            }
        }
    }

    /**
     * Priorities count only the non-empty ids, in order. Example: ["x", "", "y"] inserts x with 0
     * and y with 1.
     */
    private void insertViewController(ZenInsertBannerControllerProtocol channel, ArrayList<String> unitIds) {
        int currentPriority = 0;
        if (unitIds != null) {
            for (String unitId : unitIds) {
                if (unitId == null || unitId.length() == 0) {
                    continue;
                }
                channel.insertBannerController(m_activity, unitId, currentPriority);
                currentPriority++;
            }
        }
    }

    private void initWeight(JSONObject valueWeight) {
        if (valueWeight == null) {
            ZenLog.print("ZenBannerAdManager::initWeight", "incorrect weight json object.");
            return;
        }

        // Keys naming unknown channels are ignored, and non-integer values are skipped, so those
        // channels keep weight 0.
        Iterator<String> adChannelNames = valueWeight.keys();
        while (adChannelNames.hasNext()) {
            String adChannelName = adChannelNames.next();
            int weight;
            try {
                weight = valueWeight.getInt(adChannelName);
            }
            catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            if (m_weight.containsKey(adChannelName)) {
                m_weight.put(adChannelName, weight);
            }
        }
    }

    /**
     * Listed channels move to the front in config order; the rest are shuffled and appended.
     * Example: m_priority [admob, applovin, floors] with config ["applovin", "x"] gives [applovin]
     * plus a shuffle of [admob, floors].
     */
    private void initPriority(JSONArray valuePriority) {
        if (valuePriority == null) {
            ZenLog.print("[ZenBannerAdManager::initPriority]", "incorrect priority json array.");
            return;
        }

        ArrayList<String> priority = new ArrayList<String>();

        for (int i = 0; i < valuePriority.length(); ++i) {
            String adChannelName = null;
            try {
                adChannelName = valuePriority.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (adChannelName == null) {
                continue;
            }
            // Removing the name as it is taken drops duplicates, since a second occurrence is no
            // longer in m_priority; unknown names are dropped too.
            if (m_priority.contains(adChannelName)) {
                priority.add(adChannelName);
                m_priority.remove(adChannelName);
            }
        }
        if (m_priority.size() > 0) {
            // randomize the rest of the ad channels
            Collections.shuffle(m_priority);
            priority.addAll(m_priority);
        }
        m_priority = priority;
    }

    private void initStrategy(String strategy) {
        if (strategy == null) {
            ZenLog.print("[ZenBannerAdManager::initStrategy]", "incorrect strategy json string. the default strategy will be used.");
            return;
        }
        HashMap<String, Strategy> mapFromStringToStrategy = new HashMap<String, Strategy>();
        mapFromStringToStrategy.put(STRATEGY_WEIGHT, Strategy.weight);
        mapFromStringToStrategy.put(STRATEGY_PRIORITY, Strategy.priority);
        // An unrecognized string keeps the current strategy, which is weight by default.
        if (mapFromStringToStrategy.containsKey(strategy)) {
            m_strategy = mapFromStringToStrategy.get(strategy);
        }
    }

    private void initRefreshInterval(int refreshInterval) {
        if (refreshInterval == INVALID_REFRESH_INTERVAL) {
            ZenLog.print("[ZenBannerAdManager::initRefreshInterval]", "incorrect refreshInterval json integer. the default refreshInterval will be used.");
        }
        else {
            m_refreshInterval = refreshInterval;
        }
    }

    private void setOrientationSettings(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported)
    {
        m_landscapeBannerAdSupported = landscapeBannerAdSupported;
        m_portraitBannerAdSupported = portraitBannerAdSupported;
    }

    private void unsetOrientationSettings()
    {
        m_landscapeBannerAdSupported = false;
        m_portraitBannerAdSupported = false;
    }

    private void refreshBannerAd() {
        // When banners are disabled this returns before rescheduling, which ends the refresh loop.
        if (ZenAdManager.getInstance().shouldDisableBanner()) {
            return;
        }

        // Shows whatever is already loaded before asking channels to load, so new ads can be used
        // on the next pass.
        showBannerImpl();
        tryLoadBannerAd();

        Runnable refreshBannerAdImpl = new Runnable() {
            @Override
            public void run() {
                refreshBannerAd();
            }
        };
        // Example: an interval of 10 gives a delay of 10000 ms before the next pass.
        ZenSDK.AsyncRunOnUiThreadDelayed(refreshBannerAdImpl, m_refreshInterval * 1000L);
    }

    /**
     * Channels without a weight entry add nothing.
     */
    private int getTotalWeights(ArrayList<String> channels) {
        int ret = 0;
        for (String channel : channels) {
            if (m_weight.containsKey(channel)) {
                ret += m_weight.get(channel);
            }
        }
        return ret;
    }

    /**
     * Shows the channel without checking readiness; both callers check isBannerAdReady first. True
     * whenever the channel is registered and non-null.
     */
    private boolean showBanner(String channelName) {
        boolean result = false;
        if (m_channels.containsKey(channelName)) {
            ZenSdkBannerAdChannel channel = m_channels.get(channelName);
            if (channel != null) {
                channel.showBannerAd();
                result = true;
            }
        }
        return result;
    }

    private boolean showBannerAccordingToWeight() {
        boolean result;

        ArrayList<String> loadedChannelsWithNonZeroWeight = new ArrayList<String>();
        ArrayList<String> loadedChannelsWithZeroWeight    = new ArrayList<String>();
        for (String channelName : m_weight.keySet()) {
            if (m_channels.containsKey(channelName)) {
                ZenSdkBannerAdChannel channel = m_channels.get(channelName);
                if (channel != null && channel.isBannerAdReady()) {
                    // Only weights above zero count toward the draw; zero and negative weights go
                    // to the fallback list.
                    if (m_weight.get(channelName) > 0) {
                        loadedChannelsWithNonZeroWeight.add(channelName);
                    } else {
                        loadedChannelsWithZeroWeight.add(channelName);
                    }
                }
            }
        }

        if (loadedChannelsWithNonZeroWeight.isEmpty() && loadedChannelsWithZeroWeight.isEmpty()) {
            result = false;
        } else {
            int totalWeights = getTotalWeights(loadedChannelsWithNonZeroWeight);
            if (totalWeights != 0) {
                // Roulette pick: randWeight lies in [0, total) and the first channel whose running
                // sum exceeds it wins. Example: admob 3, applovin 1 gives total 4; 0 to 2 picks
                // admob, 3 picks applovin.
                int randWeight = new Random().nextInt(totalWeights);
                int curTotalWeight = 0;
                for (String channelName : loadedChannelsWithNonZeroWeight) {
                    if (m_weight.containsKey(channelName)) {
                        curTotalWeight += m_weight.get(channelName);
                        if (curTotalWeight > randWeight) {
                            if (showBanner(channelName)) {
                                return true;
                            }
                        }
                    }
                }
            }

            // Reached only when no positive-weight channel is ready, since a positive-weight pick
            // returns above; one zero-weight ready channel is then chosen uniformly.
            if (loadedChannelsWithZeroWeight.size() > 0) {
                int randPos = new Random().nextInt(loadedChannelsWithZeroWeight.size());
                String channelName = loadedChannelsWithZeroWeight.get(randPos);
                result = showBanner(channelName);
            } else {
                result = false;
            }

        }

        return result;
    }

    private boolean showBannerAccordingToPriority() {
        boolean result = false;

        // Shows the first ready channel in m_priority order, so a higher-priority channel that is
        // not loaded just passes the turn.
        for (String channelName : m_priority) {
            if (!m_channels.containsKey(channelName)) {
                continue;
            }
            ZenSdkBannerAdChannel channel = m_channels.get(channelName);
            if (channel != null && channel.isBannerAdReady()) {
                channel.showBannerAd();
                result = true;
                break;
            }
        }

        return result;
    }

    private void hideBannerImpl() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.hideBannerAd();
            }
        }
    }

    private void tryLoadBannerAd() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.tryLoadBanner();
            }
        }
    }

    private boolean willShowBannerAd() {
        boolean isLand = isLandscape();

        // Example: a landscape device with only portrait support gives false, and showBannerImpl
        // stops after hiding.
        return (isLand && m_landscapeBannerAdSupported) ||
               (!isLand && m_portraitBannerAdSupported);
    }

    private boolean isLandscape() {
        Configuration configuration = m_activity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setBannerAdPosition(View bannerAdView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Height comes from the SDK in pixels, overriding WRAP_CONTENT; the width still wraps its
        // content.
        params.height = ZenSDK.getBannerAdHeightInPixels();

        if (isBannerAtTop()) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // show it at the top
        }
        else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // show it at the bottom
        }

        ViewGroup viewGroup;
        try {
            viewGroup = (ViewGroup) bannerAdView.getParent();
            // A view with no parent is added to the activity content; an attached one only gets
            // new layout params.
            if (viewGroup == null) {
                m_activity.addContentView(bannerAdView, params);
            } else {
                bannerAdView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] getArrayStringFromArrayListString(ArrayList<String> data) {
        String[] ret = new String[data.size()];
        for (int i = 0; i < data.size(); ++i) {
            ret[i] = data.get(i);
        }
        return ret;
    }

    public void onShowBannerAd(String channelName, String adId) {
        ArrayList<String> loadedAdIds = new ArrayList<String>();
        ArrayList<String> unloadedAdIds = new ArrayList<String>();
        // Covers every configured unit id; ids whose channel is not registered end up in neither
        // list.
        getLoadedAndUnloadedAdIds(loadedAdIds, unloadedAdIds);
        ZenBannerAdListener.onShowBannerAd(channelName, adId, getArrayStringFromArrayListString(loadedAdIds), getArrayStringFromArrayListString(unloadedAdIds));
    }

    public void playAnimation(final YoYo.YoYoString animationRope, final View bannerAdView) {
        if (animationRope != null) {
            // Stops the previous run before starting a new one, so runs do not overlap.
            animationRope.stop(true);
        }
        // One-second BounceInLeft; the new rope is captured so the next scheduled call can stop
        // it.
        final YoYo.YoYoString theAnimationRope = YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(bannerAdView);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                playAnimation(theAnimationRope, bannerAdView);
            }
        };
        // Reschedules itself unconditionally, replaying every m_animationInterval seconds, each
        // run stopping the last.
        ZenSDK.AsyncRunOnUiThreadDelayed(task, m_animationInterval * 1000);
    }

    private void getLoadedAndUnloadedAdIds(ArrayList<String> loadedAdIds, ArrayList<String> unloadedAdIds) {
        // Either list may be null to skip collecting that side; with both null there is nothing to
        // do.
        if (loadedAdIds == null && unloadedAdIds == null) {
            return;
        }

        for (Map.Entry<String, String> entry : m_mapFromAdUnitIdToChannelName.entrySet()) {
            String adId = entry.getKey();
            String channelName = entry.getValue();
            if (m_channels.containsKey(channelName)) {
                ZenSdkBannerAdChannel channel = m_channels.get(channelName);
                if (channel != null) {
                    if (channel.isBannerAdReady(adId)) {
                        if (loadedAdIds != null) {
                            loadedAdIds.add(adId);
                        }
                    }
                    else {
                        if (unloadedAdIds != null) {
                            unloadedAdIds.add(adId);
                        }
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN OF BANNER AD MANAGER's METHODS USED IN ACTIVITY                                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void onStart() {
        // Each lifecycle method forwards to every non-null channel in map order.
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onStart();
            }
        }
    }

    public void onResume() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onResume();
            }
        }
    }

    public void onPause() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onPause();
            }
        }
    }

    public void onStop() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onStop();
            }
        }
    }

    public void onDestroy() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onDestroy();
            }
        }
    }

    public void onBackPressed() {
        for (ZenSdkBannerAdChannel channel : m_channels.values()) {
            if (channel != null) {
                channel.onBackPressed();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // END OF BANNER AD MANAGER's METHODS USED IN ACTIVITY                                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN OF APPLOVIN_INITER's METHODS                                                                            //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class ApplovinWithFloorsInitializer implements AdChannelInitializer {
        @Override
        public ZenSdkBannerAdChannel initialize(ArrayList<String> applovinZoneIds) {
            ZenBannerAdChannelApplovinWithFloors channel = new ZenBannerAdChannelApplovinWithFloors(m_activity);
            // Every zone id is inserted as a controller, ranked by its position in the config.
            insertViewController(channel, applovinZoneIds);
            return channel;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // END OF APPLOVIN_INITER's METHODS                                                                             //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN OF APPLOVIN_INITER's METHODS                                                                            //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class ApplovinInitializer implements AdChannelInitializer {
        @Override
        public ZenSdkBannerAdChannel initialize(ArrayList<String> applovinUnitIds) {
            ZenBannerAdChannelApplovin applovin = null;
            if (applovinUnitIds == null) {
                ZenLog.print("[ZenAdManager::initApplovin]", "applovinUnitIds is null.");
            } else {
                // Exactly one unit id is required; any other count is logged and yields null, so
                // the channel is not registered.
                if (applovinUnitIds.size() != 1) {
                    ZenLog.print("[ZenAdManager::initApplovin]", "the number of unit ids should be 1. however, it's " + applovinUnitIds.size());
                } else {
                    applovin = new ZenBannerAdChannelApplovin(m_activity, applovinUnitIds.get(0));
                }
            }
            return applovin;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // END OF APPLOVIN_INITER's METHODS                                                                             //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN OF ADMOB_INITER's METHODS                                                                               //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class AdmobInitializer implements AdChannelInitializer {
        @Override
        public ZenSdkBannerAdChannel initialize(ArrayList<String> admobUnitIds) {
            ZenBannerAdChannelAdmob channel = new ZenBannerAdChannelAdmob();
            // All admob unit ids are inserted as controllers, ranked in config order.
            insertViewController(channel, admobUnitIds);
            return channel;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // END OF ADMOB_INITER's METHODS                                                                                 //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private enum Strategy {
        /**
         * Chooses between showBannerAccordingToWeight and showBannerAccordingToPriority when no
         * caller-preferred unit is ready.
         */
        weight,
        priority
    }

    // BEGIN OF NATIVE INTERFACE WRAPPER

    protected void GLThread_NotifyJSBannerAdHeightChanged()
    {
        // Catching here prints an exception from the native call instead of letting it propagate
        // on the GL thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    notifyJSBannerAdHeightChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Only queues the native notification on the GL thread; this method returns before it
        // runs.
        ZenSDK.AsyncRunOnGLThread(runnable);
    }

    private static native void notifyJSBannerAdHeightChanged();

    // END OF NATIVE INTERFACE WRAPPER

}
