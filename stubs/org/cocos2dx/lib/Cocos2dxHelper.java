// Stand-in for the Cocos2d-x helper: terminateProcess runs the activity's hook but keeps the process (and the JVM) alive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void terminateProcess() {
		if (Cocos2dxActivity.getContext() instanceof Cocos2dxActivity) {
			((Cocos2dxActivity) Cocos2dxActivity.getContext()).beforeProcessTerminate();
		}
		Log.i(TAG, "terminateProcess: the engine would end the process here");
	}
}
