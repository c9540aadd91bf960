package com.brilano.rewardedvideo.v2;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.brilano.ad.ZenAdManager;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * Bridges one IronSource rewarded-video channel to the native callbacks. The constructor picks the
 * mode. Shared mode reports every event under the app key; demand-only (multi-floor) mode reports
 * under the instance id.
 */
public class ZenRewardedVideoChannelIronSourceImplAndroid
{
	private static final    String  TAG = "[rv-ironSource]";
	
	/**
	 * Static, so it is shared by every instance in both modes. Only the first instance constructed
	 * initializes the SDK, so its mode decides which listener and init call the SDK receives.
	 */
	private static          boolean m_sdkInitialized = false;
	
	private final   String      m_adProvider;
	private final   Activity    m_activity;
	private final   String      m_appKey;
    private final   String      m_instanceId;
	private final   boolean     m_multiFloorsSupported;

	/**
		iron source ad network implementation 
	 */
	private ZenRewardedVideoChannelIronSourceImplAndroid( String adProvider, String appKey ) 
	{
		this.m_adProvider = adProvider;
		this.m_appKey = appKey;
        this.m_instanceId = null;
        this.m_multiFloorsSupported = false;

        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
		if ( false == m_sdkInitialized )
		{
			m_sdkInitialized = true;
			
			// The listener is registered before init, so availability changes raised once init
			// starts have somewhere to go.
			IronSource.setRewardedVideoListener( new ZenRewardedVideoChannelIronSourceImplAndroidListener() );
			IronSource.init( m_activity, appKey );

			// set sdk initialized
			ZenAdManager.getInstance().setIronSourceSdkInitialized();
		}
	}

    /**
     *  iron source ad network implementation
     */
    private ZenRewardedVideoChannelIronSourceImplAndroid( String adProvider, String appKey, String instanceId )
    {
        this.m_adProvider = adProvider;
        this.m_appKey = appKey;
        this.m_instanceId = instanceId;
        this.m_multiFloorsSupported = true;

        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
        if ( false == m_sdkInitialized )
        {
            m_sdkInitialized = true;

            // One listener serves all instances. It receives the instance id with each callback,
            // so it needs only the provider.
            IronSource.setISDemandOnlyRewardedVideoListener( new ZenRewardedVideoChannelIronSourceWithFloorsImplAndroidListener( m_adProvider ) );
            IronSource.initISDemandOnly( m_activity, m_appKey, IronSource.AD_UNIT.REWARDED_VIDEO );
        }
    }


	/**
	 * Neither load path requests an ad. Each only checks what is already available and reports
	 * onDidReceive if an ad is ready. Nothing is reported when none is; later availability arrives
	 * through the listener.
	 */
	private void load() 
	{
        if ( m_multiFloorsSupported )
        {
            this.loadWhenMultiFloorsSupported();
        }
        else
        {
            this.loadWhenMultiFloorsNotSupported();
        }
	}

	private void show() 
	{
        if ( m_multiFloorsSupported )
        {
            this.showWhenMultiFloorsSupported();
        }
        else
        {
            this.showWhenMultiFloorsNotSupported();
        }
	}

    private void loadWhenMultiFloorsSupported()
    {
        // Runs asynchronously on the UI thread, so any receive report comes after load() has
        // returned.
        ZenSDK.AsyncRunOnUiThread( new Runnable() {
            
            @Override
            public void run() 
            {
                ZenLog.print( TAG, "[" + m_instanceId + "]: start to load ad." );
                
                // check the availability of the rewarded video
                if ( IronSource.isISDemandOnlyRewardedVideoAvailable( m_instanceId ) )
                {
                    ZenRewardedVideoHelper.onDidReceive( m_adProvider, m_instanceId );
                }
            }
        });
    }

    private void loadWhenMultiFloorsNotSupported()
    {
        ZenSDK.AsyncRunOnUiThread( new Runnable() {
            
            @Override
            public void run() 
            {
                ZenLog.print( TAG, "[" + m_appKey + "]: start to load ad." );
                
                // check the availability of the rewarded video
                if ( IronSource.isRewardedVideoAvailable() )
                {
                    ZenRewardedVideoHelper.onDidReceive( m_adProvider, m_appKey );
                }
            }
        });
    }

    private void showWhenMultiFloorsSupported()
    {
        ZenSDK.AsyncRunOnUiThread( new Runnable() {
            
            @Override
            public void run() 
            {
                ZenLog.print( TAG, "[" + m_instanceId + "]: start to show ad." );
                
                // check the availability of the rewarded video
                boolean isAvailable = IronSource.isISDemandOnlyRewardedVideoAvailable( m_instanceId );
                // Neither show path reports a failure when nothing is available. The caller gets
                // no callback in that case.
                if ( false == isAvailable )
                {
                    ZenLog.print( TAG, "instance is not available" + m_instanceId );
                }
                else 
                {
                    // show the video
                    IronSource.showISDemandOnlyRewardedVideo( m_instanceId );
                }
            }
        });
    }

    private void showWhenMultiFloorsNotSupported()
    {
        ZenSDK.AsyncRunOnUiThread( new Runnable() {
            
            @Override
            public void run() 
            {
                ZenLog.print( TAG, "[" + m_appKey + "]: start to show ad." );
                
                // check the availability of the rewarded video
                if ( IronSource.isRewardedVideoAvailable() )
                {
                    // show the video
                    IronSource.showRewardedVideo();
                }
            }
        });
    }
	
	/** Iron source listener. */
	private class ZenRewardedVideoChannelIronSourceImplAndroidListener implements RewardedVideoListener
	{
		/**
		 * Invoked when there is a change in the ad availability status.
		 * 
		 * @param - available - value will change to true when rewarded videos are available. 
		 *          You can then propagate to show a rewarded video. 
		 *          value will change to false when no videos are available.
		 */
		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) 
		{
			// Both outcomes are keyed by the app key, since this mode has no per-instance id.
			if ( available )
			{
				ZenRewardedVideoHelper.onDidReceive( m_adProvider, m_appKey );
			}
			else
			{
				ZenRewardedVideoHelper.onFailedToLoad( m_adProvider, m_appKey );
			}
		}

		/**
		 * Invoked when the user completed the video and should be rewarded. 
		 * If using server-to-server callbacks you may ignore this events 
		 * and wait for the callback from the  IronSource server.
		 * 
		 * @param - placement - the Placement the user completed a video from.
		 */
		@Override
		public void onRewardedVideoAdRewarded(Placement placement) 
		{
			ZenRewardedVideoHelper.onRewarded( m_adProvider, m_appKey );
		}

		/**
		 * Invoked when Rewarded Video failed to show
		 * @param error - SSP Error
		 * */
		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) 
		{
			ZenRewardedVideoHelper.onFailedToShow( m_adProvider, m_appKey );
		}

		/**
		 * Invoked when the Rewarded Video ad view has opened. 
		 * Your activity will lose focus. Please avoid performing heavy 
		 * tasks till the video ad will be closed.
		 */
		@Override
		public void onRewardedVideoAdOpened() 
		{
			ZenRewardedVideoHelper.onAdDidOpen( m_adProvider, m_appKey );
		}

		/**
		 * Invoked when the video ad is closed. 
		 * Your activity will regain its focus.
		 */
		@Override
		public void onRewardedVideoAdClosed() 
		{
			ZenRewardedVideoHelper.onAdDidClose( m_adProvider, m_appKey );
		}

		/** Invoked when the video ad starts playing. */
		@Override
		public void onRewardedVideoAdStarted() 
		{}

		/** Invoked when the video ad finishes playing. */
		@Override
		public void onRewardedVideoAdEnded() 
		{}

		/** Invoked when the video ad is clicked. */
		@Override
		public void onRewardedVideoAdClicked(Placement placement) 
		{
			ZenRewardedVideoHelper.onClickAd( m_adProvider, m_appKey );
		}
    }

    /** Iron source listener with multi floors supported. */
    private static class ZenRewardedVideoChannelIronSourceWithFloorsImplAndroidListener implements ISDemandOnlyRewardedVideoListener
    {
        /**
         * The listener is a static nested class and cannot see the outer instance's fields, so it
         * keeps its own copy of the provider.
         */
        private final String m_adProvider;

        public ZenRewardedVideoChannelIronSourceWithFloorsImplAndroidListener( String adProvider )
        {
            m_adProvider = adProvider;
        }
        @Override
        public void onRewardedVideoAdOpened( String instanceId )
        {
            // Every callback here drops a null instance id instead of forwarding it as the
            // placement id to the native side.
            if ( null != instanceId )
            {
                ZenRewardedVideoHelper.onAdDidOpen( m_adProvider, instanceId );
            }
        }

        @Override
        public void onRewardedVideoAdClosed( String instanceId )
        {
            if ( null != instanceId )
            {
                ZenRewardedVideoHelper.onAdDidClose( m_adProvider, instanceId );
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged( String instanceId, boolean availability )
        {
            if ( null != instanceId )
            {
                if( availability )
                {
                    ZenRewardedVideoHelper.onDidReceive( m_adProvider, instanceId );
                }
                else
                {
                    ZenRewardedVideoHelper.onFailedToLoad( m_adProvider, instanceId );
                }
            }
        }

        @Override
        public void onRewardedVideoAdRewarded( String instanceId, Placement placement )
        {
            if ( null != instanceId )
            {
                ZenRewardedVideoHelper.onRewarded( m_adProvider, instanceId );
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed( String instanceId, IronSourceError error )
        {
            if ( null != instanceId )
            {
                ZenRewardedVideoHelper.onFailedToShow( m_adProvider, instanceId );
            }
        }

        @Override
        public void onRewardedVideoAdClicked( String instanceId, Placement placement )
        {
            if ( null != instanceId )
            {
                ZenRewardedVideoHelper.onClickAd( m_adProvider, instanceId );
            }
        }
    }
}
