/*
 * Drives Vungle rewarded video ads for one placement per instance and reports outcomes through the
 * native ZenRewardedVideoHelper callbacks, keyed by the provider string and a placement id. The
 * app id, placement list and default placement index are static and must be set through the
 * setters before the first SDK init, which the constructor or a load schedules through
 * ZenSDK.AsyncRunOnUiThread. Init starts once per process unless it fails, in which case
 * m_sdkInitialized is cleared so a later load starts it again. load reports a cached ad at once or
 * requests one, and show plays it, reporting open, reward, click and close through the play
 * callback.
 */
package com.brilano.rewardedvideo.v2;

import android.app.Activity;
import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.brilano.adbase.AdBase;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenSDK;

import java.util.Arrays;

public class ZenRewardedVideoChannelVungleImplAndroid
{
    private static final String TAG = "[rv-vungle]";

    /**
     * Set to true as soon as init is started, before Vungle answers, so it means init began rather
     * than succeeded. It is cleared on an init error or exception so the next load retries.
     */
    private static boolean  m_sdkInitialized = false;
    /**
     * Static, so each new instance overwrites it, and every instance and callback reports with the
     * provider of the most recently constructed instance.
     */
    private static String   m_adProvider;
    private static String   m_appId;
    /**
     * Placement ids passed to Vungle.init. Each instance picks one by m_placementIndex, which must
     * be within bounds or the array access in load and show throws.
     */
    private static String[] m_placements;
    /**
     * Index of the placement Vungle auto-caches after init. load never requests that placement
     * explicitly, and its show and close use the auto-cached callbacks.
     */
    private static int      m_defaultPlacementIndex = 0;

    private final int m_placementIndex;

    /**
     * Stores the placement index and provider and schedules a one-time init. The setters must have
     * run before that runnable executes, since init reads m_appId and m_placements.
     */
    private ZenRewardedVideoChannelVungleImplAndroid( String adProvider, int placementIndex )
    {
        Log.i( TAG, "init ZenRewardedVideoChannelVungleImplAndroid with" + adProvider + " placementIndex" + placementIndex );

        m_adProvider = adProvider;
        m_placementIndex = placementIndex;

        ZenSDK.AsyncRunOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // Checked and set inside the posted runnable, so several instances constructed in
                // a row start init only once.
                if ( false == m_sdkInitialized )
                {
                    Log.i( TAG, "sdk initializing only once" );
                    m_sdkInitialized = true;
                    initializeVungleSDK();
                }
            }
        } );
    }

    /**
     * When Vungle already reports itself initialized, this only logs, which is what happens when a
     * load or show error calls it after a successful init. An exception thrown while starting
     * init, such as from a null m_placements, is caught below and clears m_sdkInitialized so init
     * can be retried.
     */
    private void initializeVungleSDK()
    {
        Log.i( TAG, "initializeVungleSDK" );
        if ( Vungle.isInitialized() )
        {
            Log.i( TAG, "Vungle is already initialized" );
        }
        else
        {
            try
            {
                Log.i( TAG, "initializeVungleSDK, vungle init with appId: " + m_appId + " and " + m_placements.length + " placements." );
                for ( String placementId : m_placements )
                {
                    Log.i( TAG, "initializeVungleSDK, vungle init with placementId: " + placementId );
                }

                // Only the application context is handed to Vungle. If the activity is null here,
                // the resulting exception is caught below and init is retried on a later load.
                Activity activity = ZenRewardedVideoManager.getInstance().getActivity();
                Vungle.init( Arrays.asList( m_placements ), m_appId,
                        activity.getApplicationContext(), new InitCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                Log.i( TAG, "Vungle init success" );

                                /**
                                 * check eu and update user consent status
                                 */
                                if ( AdBase.isInEu() )
                                {
                                    // Inside the EU, where the user was never asked, consent is set to
                                    // opted-out using the SDK's current message version. Outside it,
                                    // the status is left as the SDK holds it.
                                    Vungle.updateConsentStatus( Vungle.Consent.OPTED_OUT, Vungle.getConsentMessageVersion() );
                                    Log.i( TAG, "initializeVungleSDK, after update user consent status: " + ( Vungle.getConsentStatus() == Vungle.Consent.OPTED_IN ? "true" : "false" ) );
                                }
                                else
                                {
                                    Log.i( TAG, "initializeVungleSDK, not in Eu, skip update consent status, user consent status: " + ( Vungle.getConsentStatus() == Vungle.Consent.OPTED_IN ? "true" : "false" ) );
                                }
                            }

                            @Override
                            public void onError( Throwable throwable )
                            {
                                Log.e( TAG, "Vungle init error:" + throwable.getMessage() );
                                // the next load initializes again
                                m_sdkInitialized = false;
                                if ( null != throwable )
                                {
                                    throwable.printStackTrace();
                                }
                            }

                            @Override
                            public void onAutoCacheAdAvailable( String placementId )
                            {
                                // Fires for auto-cached placements once init completes. This is
                                // how the default placement reaches onDidReceive without any
                                // loadAd call.
                                Log.i( TAG, "Vungle onAutoCacheAdAvailable: " + placementId );

                                ZenRewardedVideoHelper.onDidReceive( m_adProvider, placementId );
                            }
                        } );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                m_sdkInitialized = false;
            }
        }
    }

    // setter member functions called in native code
    private static void setAppId( String appId )
    {
        m_appId = appId;
    }

    private static void setPlacements( String[] placements )
    {
        m_placements = placements;
    }

    /**
     * Must be a valid index into m_placements, since show compares the closed placement id against
     * the entry at this index.
     */
    private static void setDefaultPlacementIndex( int defaultPlacementIndex )
    {
        m_defaultPlacementIndex = defaultPlacementIndex;
    }

    private void load()
    {
        ZenSDK.AsyncRunOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // The flag alone is true while init is still pending, so Vungle.isInitialized() is
                // also required before touching placements.
                if ( m_sdkInitialized && Vungle.isInitialized() )
                {
                    String placement = m_placements[m_placementIndex];
                    // An ad that is already cached is reported at once and no load request is
                    // made.
                    if ( Vungle.canPlayAd( placement ) )
                    {
                        ZenRewardedVideoHelper.onDidReceive( m_adProvider, placement );
                    }
                    else
                    {
                        // if the placement index is the default one, don't load ad again
                        // since vungle SDK automatically cached it ( auto-cache ) initially after init
                        if ( m_placementIndex != m_defaultPlacementIndex )
                        {
                            Log.i( TAG, "[" + placement + "]: start to load ad." );

                            Vungle.loadAd( placement, new LoadAdCallback()
                            {
                                @Override
                                public void onAdLoad( String placementId )
                                {
                                    ZenRewardedVideoHelper.onDidReceive( m_adProvider, placementId );
                                }

                                @Override
                                public void onError( String placementId, Throwable throwable )
                                {
                                    try
                                    {
                                        // Failure is reported before the exception is inspected,
                                        // so the native side hears about it even when the cast
                                        // below fails.
                                        ZenRewardedVideoHelper.onFailedToLoad( m_adProvider, placementId );

                                        // 9: sdk not initialized, initialize it again
                                        VungleException exception = ( VungleException ) throwable;
                                        if ( exception.getExceptionCode() == 9 )
                                        {
                                            initializeVungleSDK();
                                        }
                                    }
                                    catch ( ClassCastException e )
                                    {
                                        // Reached when the error is not a VungleException. The
                                        // failure is already reported, so only a debug log is
                                        // written.
                                        Log.d( TAG, e.getMessage() );
                                    }
                                }
                            } );
                        }
                        else
                        {
                            Log.i( TAG, "Skip default placement [" + placement + "] ad loading..." );
                        }
                    }
                }
                else
                {
                    Log.i( TAG, "vungle not initialized" );
                    // Failure is reported even while init is pending. For example, a load made
                    // right after construction, before init completes, reports failure here and
                    // starts no second init because the flag is already true. The default
                    // placement is then reported later through onAutoCacheAdAvailable.
                    ZenRewardedVideoHelper.onFailedToLoad( m_adProvider, m_placements[m_placementIndex] );
                    if ( false == m_sdkInitialized )
                    {
                        m_sdkInitialized = true;
                        initializeVungleSDK();
                    }
                }
            }
        } );
    }

    /**
     * Unlike load, show does not check m_sdkInitialized. It relies on Vungle.canPlayAd returning
     * false when nothing is playable, which leads to onFailedToShow.
     */
    private void show()
    {
        ZenSDK.AsyncRunOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                final String placement = m_placements[m_placementIndex];
                if ( m_placementIndex == m_defaultPlacementIndex )
                {
                    // Sent before the canPlayAd check, so for the default placement the native
                    // side gets this callback even when the show then fails.
                    ZenRewardedVideoHelper.onAutoCachedAdWillShow( m_adProvider, placement );
                }
                Log.i( TAG, "[" + placement + "]: start to show ad." );

                if ( Vungle.canPlayAd( placement ) )
                {
                    Vungle.playAd( placement, null, new PlayAdCallback()
                    {
                        @Override
                        public void onAdStart( String placementId )
                        {
                            ZenRewardedVideoHelper.onAdDidOpen( m_adProvider, placementId );
                        }

                        @Override
                        public void onAdEnd( String placementId, boolean completed, boolean isCTAClicked )
                        {
                            /**
                             * There are three callback params with information to the publisher:
                             *  - placementid - in case if uses a loaded placement Id
                             *  - wasSuccessfulView – indicates that play session was uninterrupted, it sends true in case if user watched the ad to the end and false otherwise
                             *  - wasCallToActionClicked – indicates whether user clicked on the CTA ( call-to-action ) button, sends true if user clicked, otherwise false.
                             */

                            // always call rewarded first
                            if ( completed )
                            {
                                // An ad that is closed before its end arrives with completed
                                // false, so it gets no onRewarded, only the close callback.
                                ZenRewardedVideoHelper.onRewarded( m_adProvider, placementId );
                            }
                            if ( isCTAClicked )
                            {
                                ZenRewardedVideoHelper.onClickAd( m_adProvider, placementId );
                            }

                            // distinguish auto cache ad close and common ad close
                            if ( placementId.equals( m_placements[m_defaultPlacementIndex] ) )
                            {
                                // With placements {"A","B"} and default index 0, ending an ad on
                                // "A" sends onAutoCachedAdDidClose and ending one on "B" sends
                                // onAdDidClose.
                                ZenRewardedVideoHelper.onAutoCachedAdDidClose( m_adProvider, placementId );
                            }
                            else
                            {
                                ZenRewardedVideoHelper.onAdDidClose( m_adProvider, placementId );
                            }
                        }

                        @Override
                        public void onError( String placementId, Throwable throwable )
                        {
                            try
                            {
                                ZenRewardedVideoHelper.onFailedToShow( m_adProvider, placementId );

                                // 9: sdk not initialized, initialize it again
                                VungleException exception = ( VungleException ) throwable;
                                if ( exception.getExceptionCode() == 9 )
                                {
                                    // Calls init directly without touching m_sdkInitialized. If
                                    // Vungle still reports itself initialized, the call only logs.
                                    initializeVungleSDK();
                                }
                            }
                            catch ( ClassCastException e )
                            {
                                Log.d( TAG, e.getMessage() );
                            }
                        }
                    } );
                }
                else
                {
                    // When no ad is playable, failure is reported without calling playAd.
                    ZenRewardedVideoHelper.onFailedToShow( m_adProvider, placement );
                }
            }
        } );
    }
}
