package net.brilano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the app under Robolectric as Android does, GameApplication.onCreate,
 * then SolitaireJS created, started and resumed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Robolectric.buildActivity(SolitaireJS.class).setup();
		ShadowLooper.idleMainLooper();
	}
}
