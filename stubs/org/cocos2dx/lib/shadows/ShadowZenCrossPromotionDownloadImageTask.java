// Stand-in for the game's native side of ZenCrossPromotionDownloadImageTask: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.crosspromotion.ZenCrossPromotionDownloadImageTask;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenCrossPromotionDownloadImageTask.class)
public class ShadowZenCrossPromotionDownloadImageTask {
	@Implementation protected static void informAllCrossPromotionImagesDownloaded() { GameCalls.record("ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded"); }
}
