package net.brilano;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import parse.server.ParseServer;

/**
 * The start (README): runs the app under Robolectric as Android does, GameApplication.onCreate,
 * then SolitaireJS created, started and resumed, with the Parse server stand-in on loopback.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@BeforeClass
	public static void startParseServer() throws Exception {
		ParseServer.start();
	}

	@Test
	public void start() {
		Robolectric.buildActivity(SolitaireJS.class).setup();
		ShadowLooper.idleMainLooper();
	}
}
