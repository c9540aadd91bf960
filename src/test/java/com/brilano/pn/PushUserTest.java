/*
 * Checks that the push-notification bridge calls reach a Parse server started locally for this
 * class. SetPnValue writes fields onto this run's installation, and the user-value calls create or
 * update a ZenPnUser object linked to that installation. SendPnToUser calls a cloud function. Each
 * test starts the activity, which registers the installation, then polls the server's stored
 * objects through await until the expected object appears. Every test shares the one server, so
 * lookups filter by this installation's objectId or by userId.
 */
package com.brilano.pn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilano.zensdk.ZenSDKJNIBridge;
import com.parse.ParseInstallation;

import net.brilano.SolitaireJS;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import parse.server.ParseServer;

@RunWith(RobolectricTestRunner.class)
public class PushUserTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ParseServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ParseServer.stop();
	}

	private JSONObject installation;

	@Before
	public void startApp() throws Exception {
		Robolectric.buildActivity(SolitaireJS.class).setup();
		// Waiting until the installation has an objectId on the server lets later tests use that
		// id for the guest name and for the user's installs link.
		installation = await(() -> installationWith("objectId"));
	}

	@Test
	public void setPnValueSavesTheFieldOnThisInstallation() throws Exception {
		ZenSDKJNIBridge.SetPnValue("level", 12, true);
		String saved = await(() -> installationWith("level")).getString("updatedAt");
		ZenSDKJNIBridge.SetPnValue("level", 12, true);
		// Sleeping and idling again gives a second save time to arrive; an unchanged updatedAt
		// then shows the repeated identical value caused no new write.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(saved, installationWith("level").getString("updatedAt"));
	}

	@Test
	public void setPnUserValueIsPaidCreatesTheUserLinkedBothWaysThenUpdatesIt() throws Exception {
		ZenSDKJNIBridge.SetPnUserValueIsPaid("player-1", true, true);
		JSONObject user = userWith("player-1", "isPaid");
		assertTrue(user.getBoolean("isPaid"));
		// The link goes both ways: the user's installs array holds this installation's id, and the
		// installation's users array holds the user's id.
		assertEquals(installation.getString("objectId"), user.getJSONArray("installs").getString(0));
		assertEquals(user.getString("objectId"), await(() -> installationWith("users")).getJSONArray("users").getString(0));

		ZenSDKJNIBridge.SetPnUserValueCurrentLevel("player-1", 7, true);
		assertEquals(7, userWith("player-1", "currentLevel").getInt("currentLevel"));
		// An unchanged objectId after the second call shows the existing user was updated rather
		// than a second one created.
		assertEquals(user.getString("objectId"), userWith("player-1", "currentLevel").getString("objectId"));
	}

	@Test
	public void anEmptyUserIdUsesTheGuestIdOfThisInstallation() throws Exception {
		ZenSDKJNIBridge.SetPnUserValueCurrentLevel("", 3, true);
		// With an empty userId, the user is stored as "guest_" followed by this installation's
		// objectId.
		assertEquals(3, userWith("guest_" + installation.getString("objectId"), "currentLevel").getInt("currentLevel"));
	}

	@Test
	public void sendPnToUserCallsTheCloudFunctionWithItsFourParameters() throws Exception {
		ZenSDKJNIBridge.SendPnToUser("friend-9", "gift", "{\"coins\":5}", "You got a gift");
		JSONObject params = new JSONObject(await(() -> ParseServer.functionCalls.isEmpty() ? null
				: ParseServer.functionCalls.get(0)).substring("sendPushToUser ".length()));
		assertEquals("friend-9", params.getString("friendId"));
		assertEquals("gift", params.getString("pnType"));
		assertEquals("{\"coins\":5}", params.getString("pnData"));
		assertEquals("You got a gift", params.getString("alert"));
	}

	private static JSONObject userWith(String userId, String key) throws Exception {
		return await(() -> {
			for (JSONObject user : ParseServer.objects("ZenPnUser")) {
				if (user.getString("userId").equals(userId) && user.has(key)) {
					return user;
				}
			}
			// Returning null when no user matches makes await keep polling.
			return null;
		});
	}

	/** This run's installation on the server, once it holds the key. */
	private static JSONObject installationWith(String key) throws Exception {
		for (JSONObject object : ParseServer.objects("_Installation")) {
			// Matching on the current installation's objectId keeps other installations on the
			// shared server out; has(key) makes callers wait until that field has been saved.
			if (object.getString("objectId").equals(ParseInstallation.getCurrentInstallation().getObjectId()) && object.has(key)) {
				return object;
			}
		}
		return null;
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper before each try so
	 * posted callbacks run. The first non-null result is returned, and running out fails the test.
	 */
	private static <T> T await(Callable<T> value) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			T result = value.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(50);
		}
		fail("the server never got it");
		return null;
	}
}
