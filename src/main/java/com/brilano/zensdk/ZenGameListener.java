/*
 * Lets the SDK post work to GL or Java threads and get the layout.
 */
package com.brilano.zensdk;

import android.widget.FrameLayout;

public interface ZenGameListener {
	void runOnGLThread(Runnable r);
	void runOnJavaThread(Runnable r);
	
	FrameLayout getFrameLayout();
}
