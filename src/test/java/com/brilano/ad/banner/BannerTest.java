/*
 * Drives the banner manager the way the game does, by calling ZenSDKJNIBridge methods by name
 * through NativeSide.call and then draining the main looper so the UI work they post has run. Each
 * test first nulls the ZenAdManager singleton and starts a fresh SolitaireJS activity. It then
 * reads two things: the visible views added to the content root, and the strings recorded in
 * GameCalls for each callback into the game. A banner only appears after initBanner has built the
 * channels from the JSON config and showBanner allows the current orientation. The last test loads
 * the Facebook native banner custom event as AdMob mediation would and records its listener
 * callbacks in order.
 */
package com.brilano.ad.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.cocos2dx.lib.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	// two AdMob units, a single AppLovin unit and one AppLovin unit with floors; the game's own order asks for a2 first
	private static final String CONFIG = "{\"admob\":{\"android\":[\"a1\",\"a2\"]},\"applovin\":{\"android\":[\"s1\"]},"
			+ "\"applovin_with_floors\":{\"android\":[\"z1\"]},\"strategy\":\"priority\","
			+ "\"priority\":[\"applovin_with_floors\",\"admob\"],\"refreshInterval\":10}";
	/**
	 * Prefix of the GameCalls entry recorded when a banner goes on screen; tests match it with
	 * startsWith because the unit lists that follow vary.
	 */
	private static final String SHOWN = "ZenBannerAdListener.nativeShowBannerAd(";
	/**
	 * Exact entry recorded when the height the game must leave free changes; it follows a show, a
	 * hide and a show that finds no banner.
	 */
	private static final String HEIGHT = "ZenBannerAdManager.notifyJSBannerAdHeightChanged()";
	private ActivityController<SolitaireJS> controller;
	private SolitaireJS activity;

	@Before
	public void setUp() throws Exception {
		// The manager is a static singleton, so without nulling it (static field, hence the null
		// receiver) channels or the disable flag from an earlier test would carry over.
		Field instance = ZenAdManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// setup() runs create, start and resume; clearing GameCalls after the idle keeps startup
		// calls out of every assertion.
		controller = Robolectric.buildActivity(SolitaireJS.class).setup();
		activity = controller.get();
		idle();
		GameCalls.clear();
	}

	/**
	 * Returns the bridge method's result boxed (Boolean, Integer, int[] or null); idling
	 * afterwards means views added or moved by the call are in place when the test looks.
	 */
	private static Object bridge(String name, Object... args) {
		Object ret = NativeSide.call(ZenSDKJNIBridge.class, name, args);
		idle();
		return ret;
	}

	private static void idle() {
		// Runs only tasks already due; tests that need delayed work, such as animations, advance
		// the clock with idleMainLooper instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void initBanner(String config) {
		// The second argument is the game's own order of unit ids, which is why the unit shown
		// later is admob a2 rather than a1 or the priority list's first channel.
		bridge("initBanner", config, new String[] {"a2"});
	}

	// the visible views the banner manager put beside the game's FrameLayout
	private List<View> banners() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		List<View> ret = new ArrayList<>();
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			// Skips the game's layout and any hidden child, so a banner that was hidden but left
			// in the hierarchy does not count as shown.
			if (v != activity.getFrameLayout() && v.getVisibility() == View.VISIBLE) {
				ret.add(v);
			}
		}
		return ret;
	}

	private View theBanner() {
		List<View> shown = banners();
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	private static int gravity(View v) {
		// Keeps only the vertical bits, so BOTTOM | CENTER_HORIZONTAL compares equal to BOTTOM.
		return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
	}

	@Test
	public void initBannerCreatesTheConfiguredChannelsAndLoadsThem() {
		assertFalse((Boolean) bridge("isBannerReady"));
		initBanner(CONFIG);
		assertTrue((Boolean) bridge("isBannerReady"));
		// One state per unit of the channel in config order: two for admob (a1, a2) and one for
		// applovin_with_floors (z1), each 1 once loading has started.
		assertArrayEquals(new int[] {1, 1}, (int[]) bridge("queryBannerAdStateByChannel", "admob"));
		assertArrayEquals(new int[] {1}, (int[]) bridge("queryBannerAdStateByChannel", "applovin_with_floors"));
		// nothing reaches the screen or the game before showBanner
		assertTrue(banners().isEmpty());
		assertTrue(GameCalls.calls.isEmpty());
	}

	@Test
	public void configThatDoesNotParseGivesNoBanner() {
		// An unparseable config leaves no channel, so the later show only reports the height
		// change, and the height stays 0.
		initBanner("not json");
		assertFalse((Boolean) bridge("isBannerReady"));
		bridge("showBanner", true, true);
		assertTrue(banners().isEmpty());
		assertEquals(Arrays.asList(HEIGHT), GameCalls.calls);
		assertEquals(0, bridge("getBannerAdHeightInPixels"));
	}

	@Test
	public void showBannerPutsTheGamesUnitOnScreenWhenTheOrientationAllowsAndHideTakesItOff() {
		initBanner(CONFIG);
		// Robolectric runs in portrait
		bridge("showBanner", true, false);
		assertTrue(banners().isEmpty());
		assertTrue(GameCalls.calls.isEmpty());

		bridge("showBanner", false, true);
		View banner = theBanner();
		assertTrue(banner instanceof AdView);
		assertEquals(Gravity.BOTTOM, gravity(banner));
		assertEquals(2, GameCalls.calls.size());
		String shown = GameCalls.calls.get(0);
		// The record names the channel and unit shown, then a bracketed list holding every
		// configured id (a1, a2, s1, z1), then an empty list.
		assertTrue(shown, shown.startsWith(SHOWN + "admob, a2, [") && shown.endsWith("], [])"));
		for (String id : new String[] {"a1", "a2", "s1", "z1"}) {
			assertTrue(shown, shown.contains(id));
		}
		assertEquals(HEIGHT, GameCalls.calls.get(1));

		// turned to landscape, which the game did not allow, the banner goes
		RuntimeEnvironment.setQualifiers("+land");
		// setQualifiers alone changes only the resources; configurationChange delivers the new
		// orientation to the activity, and the idle lets the manager drop the banner.
		controller.configurationChange();
		idle();
		assertTrue(banners().isEmpty());

		// Cleared so the list holds only what hide reports.
		GameCalls.clear();
		bridge("hideBanner");
		assertTrue(banners().isEmpty());
		assertEquals(Arrays.asList(HEIGHT), GameCalls.calls);
		assertEquals(0, bridge("getBannerAdHeightInPixels"));
	}

	@Test
	public void positionHeightStateAndAnimationInterval() {
		initBanner(CONFIG);
		// Seconds between slide-in animations; the trace below depends on this value being 2.
		bridge("setBannerAnimationInterval", 2);
		// the game picks the top before it shows: no banner may appear yet
		bridge("setBannerPosition", 1);
		assertTrue(banners().isEmpty());
		bridge("showBanner", false, true);
		View banner = theBanner();
		assertEquals(Gravity.TOP, gravity(banner));
		int height = (Integer) bridge("getBannerAdHeightInPixels");
		assertTrue(height > 0);
		// The layout height is the same pixel height the game is told to reserve.
		assertEquals(height, banner.getLayoutParams().height);

		bridge("setBannerPosition", 0);
		assertEquals(Gravity.BOTTOM, gravity(theBanner()));
		assertArrayEquals(new int[] {1, 1}, (int[]) bridge("queryBannerAdStateByChannel", "admob"));
		// An unknown channel name gives null rather than an empty array.
		assertNull(bridge("queryBannerAdStateByChannel", "inmobi"));

		// the slide-in plays 1 s after the unit is made, then every 2 s (30 s by default): at 3.3 s it is on its way in
		ShadowChoreographer.setPaused(true);
		// The clock moves 3.3 s: the first slide-in at 1 s, the next at 3 s, so 0.3 s into it the
		// view is still offset to the right.
		ShadowLooper.idleMainLooper(3300, TimeUnit.MILLISECONDS);
		assertTrue(banner.getTranslationX() > 5);
	}

	@Test
	public void noBannerIsShownAfterSetShouldDisableBanner() {
		initBanner(CONFIG);
		bridge("setShouldDisableBanner");
		bridge("showBanner", true, true);
		// Ten seconds of clock lets any delayed show or refresh run, and still nothing appears.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(banners().isEmpty());
		assertTrue(GameCalls.calls.isEmpty());
	}

	/**
	 * Records each mediation callback in call order and keeps the view handed over on load.
	 */
	private static class Mediation implements CustomEventBannerListener {
		final List<String> events = new ArrayList<>();
		View view;

		@Override public void onAdLoaded(View v) { view = v; events.add("loaded"); }
		@Override public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
		@Override public void onAdOpened() { events.add("opened"); }
		@Override public void onAdClicked() { events.add("clicked"); }
		@Override public void onAdClosed() { events.add("closed"); }
		@Override public void onAdLeftApplication() { events.add("left"); }
	}

	// as AdMob does: the custom event made by its class name, the server parameter its placement id
	private Mediation requestFbNativeBanner(String placementId) throws Exception {
		// Built by class name through its no-argument constructor, as the mediation layer does.
		CustomEventBanner banner = (CustomEventBanner) Class.forName(
				"com.brilano.ad.banner.fbnative.FbNativeBannerViewWrapper").getDeclaredConstructor().newInstance();
		Mediation mediation = new Mediation();
		// The two nulls are the mediation ad request and the custom event extras.
		banner.requestBannerAd(activity, mediation, placementId, new AdSize(320, 50), null, null);
		idle();
		// Only a loaded ad is clicked; the click and the resume that follows produce the clicked,
		// opened, left and closed events the test expects after loaded.
		if (mediation.view != null) {
			mediation.view.performClick();
			banner.onResume();
		}
		return mediation;
	}

	@Test
	public void fbNativeBannerCustomEventLoadsAndReportsItsView() throws Exception {
		Mediation mediation = requestFbNativeBanner("fb1");
		assertEquals(Arrays.asList("loaded", "clicked", "opened", "left", "closed"), mediation.events);
		ViewGroup view = (ViewGroup) mediation.view;
		// The headline sits in the second child and is built from the placement id.
		assertEquals("Headline fb1", ((TextView) view.getChildAt(1)).getText().toString());

		// the SDK's no fill (1001) reaches AdMob as its no fill (3)
		assertEquals(Arrays.asList("failed 3"), requestFbNativeBanner("").events);
	}
}
