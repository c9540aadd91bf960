/*
 * Callback interface that receives a Bitmap through onSetBitMap.
 */
package com.brilano.ad;

import android.graphics.Bitmap;

public interface ZenBlurImageViewListener
{
	void onSetBitMap(Bitmap bm);
}
