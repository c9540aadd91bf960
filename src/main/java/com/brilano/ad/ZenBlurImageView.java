/*
 * An ImageView that reports each non-null bitmap to its listener before displaying it.
 */
package com.brilano.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZenBlurImageView extends ImageView
{
	public static final String TAG = "ZenBlurImageView";
	public ZenBlurImageViewListener listener;

	public ZenBlurImageView(Context context)
	{
		super(context);
	}

	public ZenBlurImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ZenBlurImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// A null bitmap is ignored, so the displayed image is neither cleared nor reported.
		if(null != bm)
		{
			try
			{
				listener.onSetBitMap(bm);
			}
			catch (Exception e)
			{
				// Any exception from notifying the listener is printed, and the bitmap is still
				// set.
				e.printStackTrace();
			}
			super.setImageBitmap(bm);
		}
	}
}
