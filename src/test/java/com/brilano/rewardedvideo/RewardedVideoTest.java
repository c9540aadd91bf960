/*
 * Drives the rewarded-video channels the way the native side does, creating them and calling their
 * private members through NativeSide. Each test compares the ZenRewardedVideoHelper calls recorded
 * in GameCalls with expected event sequences. startApp builds the activity, drains the main looper
 * and clears GameCalls, so only the test's own calls are compared. loadAndShow repeats load, idle,
 * show, idle and returns the calls recorded since its own clear. The IronSource and Vungle
 * channels keep static initialisation flags, so tests reset these by reflection before building
 * those channels, as if in a new process.
 */
package com.brilano.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelAdcolonyImplAndroid;
import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelAdmobImplAndroid;
import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelApplovinImplAndroid;
import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelFacebookImplAndroid;
import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelIronSourceImplAndroid;
import com.brilano.rewardedvideo.v2.ZenRewardedVideoChannelVungleImplAndroid;
import com.brilano.zensdk.ZenSDK;
import com.vungle.warren.Vungle;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.cocos2dx.lib.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
	private static final Class<?> IRONSOURCE = ZenRewardedVideoChannelIronSourceImplAndroid.class;
	private static final Class<?> VUNGLE = ZenRewardedVideoChannelVungleImplAndroid.class;

	@Before
	public void startApp() {
		Robolectric.buildActivity(SolitaireJS.class).setup();
		// Idling before the clear lets work posted during activity setup run and record its calls,
		// which the clear then discards.
		ShadowLooper.idleMainLooper();
		GameCalls.clear();
	}

	// The native code creates the channels through their private constructors and calls their private methods.
	private static Object create(Class<?> c, Object... args) {
		return NativeSide.create(c, args);
	}

	private static void call(Object target, String name, Object... args) {
		NativeSide.call(target, name, args);
	}

	// A new process: IronSource's channels initialise the SDK once per process, in the mode of the first one.
	private static void newProcessForIronSource() throws Exception {
		// The flag is static, hence the null target in set; clearing it makes the next IronSource
		// channel initialise the SDK again in its own mode.
		Field f = IRONSOURCE.getDeclaredField("m_sdkInitialized");
		f.setAccessible(true);
		f.set(null, false);
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static List<String> rv(String event, String provider, String id) {
		// Gives a one-element list in the same "ZenRewardedVideoHelper.event(provider, id)" form
		// that GameCalls records.
		return Arrays.asList("ZenRewardedVideoHelper." + event + "(" + provider + ", " + id + ")");
	}

	private static List<String> played(String provider, String id) {
		List<String> once = new ArrayList<>();
		// One full play is these four events in this order: received, opened, rewarded, closed.
		for (String event : new String[] {"onDidReceive", "onAdDidOpen", "onRewarded", "onAdDidClose"}) {
			once.addAll(rv(event, provider, id));
		}
		return once;
	}

	private static List<String> loadAndShow(Object channel, int times) throws Exception {
		GameCalls.clear();
		for (int i = 0; i < times; i++) {
			call(channel, "load");
			idle();
			call(channel, "show");
			idle();
		}
		// Copied so that later clears of GameCalls do not empty the returned list.
		return new ArrayList<>(GameCalls.calls);
	}

	@Test
	public void applovinRewardedVideoStartedWithTheAppPlaysThroughZenSDK() {
		for (int i = 0; i < 2; i++) {
			// Each show uses up the ready ad, and after idling it is ready again; two rounds check
			// that the reload follows every show.
			assertTrue(ZenSDK.IsApplovinRewardedVideoReady());
			ZenSDK.ShowApplovinRewardedVideo();
			assertFalse(ZenSDK.IsApplovinRewardedVideoReady());
			idle();
		}
		assertEquals(Arrays.asList("ZenSDK.OnRewardedVideoBegin()", "ZenSDK.OnRewardedVideoFinished()", "ZenSDK.OnRewardedVideoEnd()",
				"ZenSDK.OnRewardedVideoBegin()", "ZenSDK.OnRewardedVideoFinished()", "ZenSDK.OnRewardedVideoEnd()"), GameCalls.calls);
		assertTrue(ZenSDK.IsApplovinRewardedVideoReady());
	}

	@Test
	public void eachChannelLoadsShowsRewardsAndCloses() throws Exception {
		// The class, the id its events carry, then the constructor's arguments (the provider first).
		Object[][] channels = {
				{ZenRewardedVideoChannelAdmobImplAndroid.class, "ca-rv", "admob", "ca-rv", new String[] {"V1"}},
				{ZenRewardedVideoChannelAdcolonyImplAndroid.class, "zone-c", "adcolony", "app-c", "zone-c"},
				{ZenRewardedVideoChannelApplovinImplAndroid.class, "unit-a", "applovin", "unit-a", false},
				{ZenRewardedVideoChannelApplovinImplAndroid.class, "zone-a", "applovin", "zone-a", true},
				{ZenRewardedVideoChannelFacebookImplAndroid.class, "fb-rv", "facebook", "fb-rv"},
				{IRONSOURCE, "is-key", "ironsource", "is-key"},
				{IRONSOURCE, "is-floor", "ironsource", "is-key", "is-floor"},
		};
		for (Object[] ch : channels) {
			// Reset for every row, because the two IronSource rows use different constructor modes
			// and initialisation happens only once per process.
			newProcessForIronSource();
			// Columns from 2 on are the constructor arguments. Column 1 is the id events carry,
			// which is not always the first argument: AdColony reports the zone, and IronSource
			// with two ids reports the second.
			Object channel = create((Class<?>) ch[0], Arrays.copyOfRange(ch, 2, ch.length));
			idle();
			List<String> twice = new ArrayList<>(played((String) ch[2], (String) ch[1]));
			twice.addAll(played((String) ch[2], (String) ch[1]));
			assertEquals(twice, loadAndShow(channel, 2));
		}

		// Vungle's app id, placement list and default index are set statically before any channel
		// exists; each channel's int argument picks a placement from that list.
		call(VUNGLE, "setAppId", "vungle-app");
		call(VUNGLE, "setPlacements", (Object) new String[] {"P0", "P1"});
		call(VUNGLE, "setDefaultPlacementIndex", 0);
		Object auto = create(VUNGLE, "vungle", 0);
		Object other = create(VUNGLE, "vungle", 1);
		idle();
		List<String> twice = new ArrayList<>(played("vungle", "P1"));
		twice.addAll(played("vungle", "P1"));
		// The channel at index 1 is not the default placement, so it plays through the ordinary
		// sequence on each round.
		assertEquals(twice, loadAndShow(other, 2));
		// The default placement is cached by the SDK itself, and cached again after each show.
		List<String> cached = new ArrayList<>(rv("onDidReceive", "vungle", "P0"));
		cached.addAll(rv("onAutoCachedAdWillShow", "vungle", "P0"));
		cached.addAll(rv("onAdDidOpen", "vungle", "P0"));
		cached.addAll(rv("onRewarded", "vungle", "P0"));
		cached.addAll(rv("onAutoCachedAdDidClose", "vungle", "P0"));
		cached.addAll(rv("onDidReceive", "vungle", "P0"));
		// One load and show yields six events here: onAutoCachedAdWillShow is added before the
		// open, and onAutoCachedAdDidClose takes the place of onAdDidClose.
		assertEquals(cached, loadAndShow(auto, 1));
	}

	@Test
	public void emptyPlacementsFailToLoadAndNothingUnloadedIsShown() throws Exception {
		newProcessForIronSource();
		Object[] channels = {
				create(ZenRewardedVideoChannelAdmobImplAndroid.class, "admob", "", new String[0]),
				create(ZenRewardedVideoChannelAdcolonyImplAndroid.class, "adcolony", "app-c", ""),
				create(ZenRewardedVideoChannelApplovinImplAndroid.class, "applovin", "", true),
		};
		List<String> expected = new ArrayList<>();
		List<String> got = new ArrayList<>();
		for (int i = 0; i < channels.length; i++) {
			// An empty id gives only onFailedToLoad carrying that empty id. loadAndShow's result
			// must match exactly, so the show adds no event.
			expected.addAll(rv("onFailedToLoad", new String[] {"admob", "adcolony", "applovin"}[i], ""));
			got.addAll(loadAndShow(channels[i], 1));
		}
		GameCalls.clear();
		// Facebook is only loaded here, not shown.
		call(create(ZenRewardedVideoChannelFacebookImplAndroid.class, "facebook", ""), "load");
		idle();
		got.addAll(GameCalls.calls);
		expected.addAll(rv("onFailedToLoad", "facebook", ""));
		assertEquals(expected, got);

		// IronSource with an empty app key reports the failed load when it starts, and shows nothing.
		GameCalls.clear();
		Object ironSource = create(IRONSOURCE, "ironsource", "");
		idle();
		assertEquals(rv("onFailedToLoad", "ironsource", ""), GameCalls.calls);
		// An empty list means neither the load nor the show produced any event.
		assertEquals(new ArrayList<String>(), loadAndShow(ironSource, 1));

		// Vungle shows only a cached placement: shown before loading, it fails to show.
		call(VUNGLE, "setAppId", "vungle-app");
		call(VUNGLE, "setPlacements", (Object) new String[] {"P0", "P1", "P2"});
		Object vungle = create(VUNGLE, "vungle", 2);
		idle();
		GameCalls.clear();
		call(vungle, "show");
		idle();
		// Showing placement P2 without loading it gives only onFailedToShow.
		assertEquals(rv("onFailedToShow", "vungle", "P2"), GameCalls.calls);
	}

	@Test
	public void vungleInitThatFailsIsTriedAgainAndAsksNoConsentInTheEu() throws Exception {
		// A new process, in Germany, whose first init fails for want of an app id.
		Field channelInit = VUNGLE.getDeclaredField("m_sdkInitialized");
		channelInit.setAccessible(true);
		// Both the channel's flag and the SDK's own sInitialized are cleared, so initialisation
		// really runs again.
		channelInit.set(null, false);
		Field sdkInit = Vungle.class.getDeclaredField("sInitialized");
		sdkInit.setAccessible(true);
		sdkInit.set(null, false);
		Locale locale = Locale.getDefault();
		// Restored in the finally block, so other tests keep the original default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			// An empty app id makes the first initialisation fail.
			call(VUNGLE, "setAppId", "");
			call(VUNGLE, "setPlacements", (Object) new String[] {"P0", "P1"});
			Object other = create(VUNGLE, "vungle", 1);
			idle();
			// The app id is set after that failed initialisation, so the retry triggered by the
			// next load can succeed.
			call(VUNGLE, "setAppId", "vungle-app");
			GameCalls.clear();
			// The load reports its failure and initializes again: the default placement is then cached.
			call(other, "load");
			idle();
			List<String> expected = new ArrayList<>(rv("onFailedToLoad", "vungle", "P1"));
			expected.addAll(rv("onDidReceive", "vungle", "P0"));
			assertEquals(expected, GameCalls.calls);
			// Under the German default locale, the SDK's consent status ends up OPTED_OUT.
			assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
			// After the retry, the non-default placement plays through normally.
			assertEquals(played("vungle", "P1"), loadAndShow(other, 1));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
