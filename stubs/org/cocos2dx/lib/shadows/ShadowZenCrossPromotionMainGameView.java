// Stand-in for the game's native side of ZenCrossPromotionMainGameView: plain values, and calls into the game recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.crosspromotion.ZenCrossPromotionMainGameView;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenCrossPromotionMainGameView.class)
public class ShadowZenCrossPromotionMainGameView {
	@Implementation protected static void informCrossPromotionMainGameClosed(int gameId) { GameCalls.record("ZenCrossPromotionMainGameView.informCrossPromotionMainGameClosed", gameId); }
	@Implementation protected static void informCrossPromotionMainGameDownloaded(int gameId) { GameCalls.record("ZenCrossPromotionMainGameView.informCrossPromotionMainGameDownloaded", gameId); }
	@Implementation protected static void showCrossPromotionMoreGamesDialog(boolean backgroundShown) { GameCalls.record("ZenCrossPromotionMainGameView.showCrossPromotionMoreGamesDialog", backgroundShown); }
	/**
	 * Answered from the GameCalls log: true only after informCrossPromotionMainGameDownloaded was
	 * recorded with this id, until GameCalls.clear.
	 */
	@Implementation protected static boolean hasAMainGameBeenCrossPromoted(int gameId) { return GameCalls.calls.contains("ZenCrossPromotionMainGameView.informCrossPromotionMainGameDownloaded(" + gameId + ")"); }
}
