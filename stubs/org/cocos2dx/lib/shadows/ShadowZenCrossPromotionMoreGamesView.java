// Stand-in for the game's native side of ZenCrossPromotionMoreGamesView: plain values, and calls into the game recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.crosspromotion.ZenCrossPromotionMoreGamesView;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenCrossPromotionMoreGamesView.class)
public class ShadowZenCrossPromotionMoreGamesView {
	@Implementation protected static void informCrossPromotionMoreGamesClosed() { GameCalls.record("ZenCrossPromotionMoreGamesView.informCrossPromotionMoreGamesClosed"); }
	@Implementation protected static void informCrossPromotionOneOfMoreGamesDownloaded(int gameId) { GameCalls.record("ZenCrossPromotionMoreGamesView.informCrossPromotionOneOfMoreGamesDownloaded", gameId); }
	/**
	 * True only after informCrossPromotionOneOfMoreGamesDownloaded was recorded with this id in
	 * GameCalls, until GameCalls.clear.
	 */
	@Implementation protected static boolean hasAMoreGameBeenCrossPromoted(int gameId) { return GameCalls.calls.contains("ZenCrossPromotionMoreGamesView.informCrossPromotionOneOfMoreGamesDownloaded(" + gameId + ")"); }
}
