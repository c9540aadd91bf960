/*
 * Checks that setting up SolitaireJS loads the application's appConfig and registers that very
 * activity instance with ZenSDK, compared by identity rather than by equality.
 */
package net.brilano;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilano.zensdk.ZenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolitaireJSTest {
	@Test
	public void appStartsAndInitialisesZenSDK() {
		SolitaireJS activity = Robolectric.buildActivity(SolitaireJS.class).setup().get();
		assertTrue(GameApplication.appConfig != null);
		assertSame(activity, ZenSDK.getActivity());
	}
}
