// Stand-in for the Cocos2d-x game view: a GLSurfaceView with no renderer, since the engine can't be had.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private boolean mMultipleTouchEnabled = true;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setMultipleTouchEnabled(boolean enabled) {
		mMultipleTouchEnabled = enabled;
	}
}
