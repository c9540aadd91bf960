/*
 * Holds the banner behaviour shared by subclasses. Load results are relayed to native code on the
 * GL thread, but only while the native pointer is still set. setBannerAdPosition places the
 * subclass's banner view in the activity content.
 */
package com.brilano.adv2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilano.zensdk.ZenSDK;

public abstract class ZAdBannerInstanceBase extends ZAdInstanceBase {

    protected ZAdBannerInstanceBase(long cppPointer) {
        super(cppPointer);
    }

    protected final void onLoadedImpl() {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The pointer is checked when the runnable runs, not when it is queued. A
                // resetCppPointer in between drops the callback.
                if (0 != m_cppPointer) {
                    onLoaded(m_cppPointer);
                }
            }
        });
    }

    protected final void onFailedToLoadImpl() {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (0 != m_cppPointer) {
                    onFailedToLoad(m_cppPointer);
                }
            }
        });
    }

    /**
     * The first call attaches the view with addContentView. Later calls only replace its layout
     * params. The width wraps the content, and the height is fixed in pixels from ZenSDK.
     */
    public void setBannerAdPosition() {
        View bannerAdView = getBannerView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.height = ZenSDK.getBannerAdHeightInPixels();
        if (isBannerAtTop()) {
            // For example, a banner at the top gets TOP|CENTER_HORIZONTAL and sits centred at the
            // top edge of the content frame.
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        try {
            ViewGroup viewGroup = (ViewGroup)bannerAdView.getParent();
            if (null == viewGroup) {
                ZenSDK.getActivity().addContentView(bannerAdView, params);
            } else {
                bannerAdView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract boolean isBannerAtTop();
    protected abstract View getBannerView();
    protected abstract void onLoaded(long cppPointer);
    protected abstract void onFailedToLoad(long cppPointer);
}
