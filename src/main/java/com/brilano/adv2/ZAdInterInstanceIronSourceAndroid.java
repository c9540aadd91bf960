/*
 * Wraps one IronSource demand-only interstitial, identified by its ad unit id, and routes the
 * SDK's callbacks back to the matching instance. A single static Listener is installed with
 * IronSource the first time any instance registers. It keeps a map from instance id to wrapper, so
 * SDK events carrying only an id reach the right object. Each wrapper registers itself and starts
 * loading on the UI thread as soon as it is constructed. Show re-checks readiness on the UI thread
 * before displaying, and destroy removes the map entry so later callbacks for that id are dropped.
 */
package com.brilano.adv2;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

public class ZAdInterInstanceIronSourceAndroid extends ZAdInterInstanceBase
{
    /**
     * Process-wide dispatcher: IronSource holds one demand-only interstitial listener, so this
     * object fans events out by instance id.
     */
    private static class Listener implements ISDemandOnlyInterstitialListener
    {
        /**
         * Created lazily on the first registration and never replaced, so
         * IronSource.setISDemandOnlyInterstitialListener runs at most once.
         */
        private static Listener m_instance = null;
        /**
         * Keyed by the ad unit id each wrapper passes in. A second registration with the same id
         * replaces the earlier wrapper, and from then on only the newest one gets events.
         */
        private static HashMap<String, ZAdInterInstanceIronSourceAndroid> m_fromIdToAdInstance =
            new HashMap<>();

        public static void registerAdInstance(ZAdInterInstanceIronSourceAndroid adInstance,
            String instanceId)
        {
            if (m_instance == null) {
                m_instance = new Listener();
                IronSource.setISDemandOnlyInterstitialListener(m_instance);
            }
            m_fromIdToAdInstance.put(instanceId, adInstance);
        }

        /**
         * Removing an id that is absent is a no-op. Callbacks that arrive after removal find no
         * wrapper and are ignored.
         */
        public static void unregisterAdInstance(String instanceId)
        {
            if (m_fromIdToAdInstance.containsKey(instanceId)) {
                m_fromIdToAdInstance.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdReady(String instanceId) {
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdLoadedImpl();
            }
        }

        /**
         * Only the SDK error's message text is forwarded, not its code.
         */
        @Override
        public void onInterstitialAdLoadFailed(final String instanceId,
            IronSourceError ironSourceError)
        {
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdFailedToLoadImpl(ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) { }

        /**
         * The lookup happens inside the delayed runnable, 500 ms later, so an instance
         * unregistered during that delay gets no close event. The no-argument Handler posts to the
         * looper of the thread delivering this callback.
         */
        @Override
        public void onInterstitialAdClosed(final String instanceId) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
                    if (adInstance != null) {
                        adInstance.onAdClosedImpl();
                    }
                }
            }, 500);
        }

        @Override
        public void onInterstitialAdShowSucceeded(String instanceId) { }

        /**
         * A failed show is reported to the wrapper as a close, with no delay, so the caller's flow
         * continues as if the ad had been dismissed.
         */
        @Override
        public void onInterstitialAdShowFailed(String instanceId,
            IronSourceError ironSourceError)
        {
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdClosedImpl();
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdClickedImpl();
            }
        }

        /**
         * Returns null for unknown ids. Every callback checks for null before dispatching.
         */
        ZAdInterInstanceIronSourceAndroid getAdInstance(String instanceId)
        {
            ZAdInterInstanceIronSourceAndroid ret = null;
            if (m_fromIdToAdInstance.containsKey(instanceId)) {
                ret = m_fromIdToAdInstance.get(instanceId);
            }
            return ret;
        }
    }

    private final String m_adUnitId;
    private boolean doShow = false;

    /**
     * Registration happens before the load is posted, so a ready or failed callback for this id
     * always finds this instance in the map.
     */
    private ZAdInterInstanceIronSourceAndroid(String adUnitId, long cppPointer)
    {
        super(cppPointer);
        m_adUnitId = adUnitId;

        Listener.registerAdInstance(this, m_adUnitId);
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                IronSource.loadISDemandOnlyInterstitial(m_adUnitId);
            }
        });
    }

    @SuppressWarnings("unused")
    private boolean IsReady()
    {
        return IronSource.isISDemandOnlyInterstitialReady(m_adUnitId) && ZenSDK.isNetworkConnected()
            && m_isReady;
    }

    @SuppressWarnings("unused")
    private boolean Show()
    {
        if (!IsReady()) {
            return false;
        }
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                if (!IsReady()) {
                    doShow = false;
                }
                else {
                    IronSource.showISDemandOnlyInterstitial(m_adUnitId);
                    doShow = true;
                }
            }
        });

        return true;
    }

    @Override
    protected void destroy()
    {
        // Only stops callback routing for this id; no IronSource call is made here.
        Listener.unregisterAdInstance(m_adUnitId);
    }

    @Override
    protected native void onAdLoadSucceed(long cppPointer);
    @Override
    protected native void onAdLoadFailed(long cppPointer, String ironSourceError);
    @Override
    protected native void onAdClose(long cppPointer);
    @Override
    protected native void onAdClick(long cppPointer);
}
