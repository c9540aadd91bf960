/*
 * Routes in-app payment requests from the app to one chosen payment channel and sends channel
 * results back to native code. Channels are built by reflection from their configs and kept in a
 * list that receives every activity lifecycle event. One channel is picked as the selected channel
 * for purchase, consume, receipt and remove-ads calls, while product requests go to all of them.
 * The manager is itself the listener passed to each channel's init, and every callback builds JSON
 * inside a Runnable handed to ZenSDK.AsyncRunOnGLThread before calling a static native method.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenPaymentChannelManager implements ZenPaymentListener
{
	private static String TAG = "zenpaymentchannelmanager"; 
    private static ZenPaymentChannelManager s_instance = null;

    /**
     * Host activity saved by the last createChannelsFromConfig. It is used to init channels added
     * later and to build the error dialog, and it is null before that first call.
     */
    private Activity m_context;

    /**
     * Holds every channel that was created and initialized without throwing, in registration
     * order. Lifecycle events, activity results and product requests reach the channels in this
     * order.
     */
    private List<ZenPaymentChannel> m_channels;
    /**
     * Channel that handles purchase, checkPurchaseRemoveAds, getUnverifiedReceiptList and consume.
     * It stays null when no config was marked selected or default.
     */
    private ZenPaymentChannel m_selected_channel;
    /**
     * Gates purchase and checkPurchaseRemoveAds only. It starts false until
     * createChannelsFromConfig or setEnable sets it.
     */
    private Boolean m_enable;   

    private ZenPaymentChannelManager() 
    {
        m_selected_channel = null;
        m_enable = false;
        m_channels = new ArrayList<ZenPaymentChannel>();
    }

    /**
     * Created on first use. onDestroy clears it, so the next call builds a new manager with no
     * channels.
     */
    public static ZenPaymentChannelManager getInstance()
    {
        if (s_instance == null)
            s_instance = new ZenPaymentChannelManager();
        return s_instance;
    }

    /**
     * Builds one channel per config with Class.forName(...).newInstance(), so each name must be a
     * public class with a public no-argument constructor that implements ZenPaymentChannel. A
     * selected config beats defaults, and among configs of the same kind a later one overwrites an
     * earlier one. For example, [A default, B default, C plain] ends with B selected, while [A
     * selected, B default] gives A.
     */
    public void createChannelsFromConfig(ZenPaymentChannelManagerConfig config)
    {
        m_context = config.context;

        ZenPaymentChannel default_channel = null;
        for (ZenPaymentChannelConfig channel_config : config.channel_configs)
        {
            // A failure in loading, casting or init skips only that channel. It is never
            // registered, because registration comes after init.
            try 
            {
			    ZenPaymentChannel channel = (ZenPaymentChannel)Class.forName(channel_config.channel_class_name).newInstance();
                channel.init(channel_config, m_context, this);
                registerNewPaymentChannel(channel);
                if (channel_config.selected)
                    m_selected_channel = channel;
                else if (channel_config.is_default)
                    default_channel = channel;
		    } 
            catch(Exception e) 
            {
                if (e != null)
                    e.printStackTrace();
			}
        }

        // Defaults apply only when no channel is selected, and that includes one kept from an
        // earlier call, since the field is not cleared first.
        if (m_selected_channel == null)
            m_selected_channel = default_channel;

        setEnable(config.enable);

    }

    /**
     * Adds one channel after startup using the context saved by createChannelsFromConfig. A
     * selected config always replaces the current choice, but a default config takes over only
     * when nothing is selected yet.
     */
    public void addChannelFromConfig(ZenPaymentChannelConfig config)
    {
        try 
        {
			    ZenPaymentChannel channel = (ZenPaymentChannel)Class.forName(config.channel_class_name).newInstance();
                channel.init(config, m_context, this);
                registerNewPaymentChannel(channel);
                if (config.selected)
                    m_selected_channel = channel;
                else if (config.is_default && m_selected_channel == null)
                    m_selected_channel = channel;
		} 
        catch(Exception e) 
        {
            if (e != null)
                e.printStackTrace();
		}
    }


    /**
     * Appends without checking for duplicates, so a channel registered twice gets every forwarded
     * event twice.
     */
    public void registerNewPaymentChannel(ZenPaymentChannel channel)
    {
        m_channels.add(channel);
    }

    
    
	/**
	 * True when the last setEnable got true. Otherwise purchase and checkPurchaseRemoveAds answer
	 * at once with result 1.
	 */
	public boolean CanPurchase()
	{
		return m_enable;
	}

    public void setEnable(Boolean enable)
    {
        m_enable = enable;
    }


	/**
	 * Each lifecycle forwarder calls every registered channel in registration order, so a channel
	 * added after the activity's onCreate never gets that call.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{

        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onCreate(savedInstanceState);
        }
       
    }
    
    public void onStart()
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onStart();
        }   
    }
    
    public void onStop()
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onStop();
        }
    }
    
    public void onPause()
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onPause();
        }
    }
    
    public void onResume()
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onResume();
        }
    }
    
    /**
     * Offers the result to channels in order and returns true as soon as one claims it, so later
     * channels are not called. False means no channel handled it.
     */
    public boolean onActivityResult(int requestCode,int responseCode,Intent intent)
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            boolean ret = channel.onActivityResult(requestCode, responseCode, intent);
            // note that only one channel handles the event.
            if (ret)
                return true;
        }
        return false;
    }
    
	public void onNewIntent(Intent intent)
	{
		for (ZenPaymentChannel channel : m_channels)
        {
            channel.onNewIntent(intent);
        }
	}
	
	
	/**
	 * After forwarding, the singleton is dropped so that getInstance builds an empty manager. This
	 * instance keeps its channel list for any caller still holding it.
	 */
	public void onDestroy()
	{
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.onDestroy();
        }

        s_instance = null;
    }
    
    /**
     * Unlike the purchase-style calls, this goes to every registered channel, not just the
     * selected one, and it does not check the enable flag.
     */
    public void requestProducts(String [] strProductIds)
    {
        for (ZenPaymentChannel channel : m_channels)
        {
            channel.requestProducts(strProductIds);
        }
    }
    
    /**
     * Failures come back through the same callback as real results: result 1 with "payment is not
     * enabled" when disabled, and result 2 with "no payment channel" when none is selected. For
     * example, a disabled manager makes native code receive (1, {"failReason":"payment is not
     * enabled"}).
     */
    public void purchase(String strSku)
	{
		
		if(!CanPurchase())
        {
			onPurchaseFinished(1, null, "payment is not enabled");
			return;
		}

        // The dialog is best effort: an exception while building or showing it is only logged. The
        // finally block still sends result 2, so the caller gets an answer either way.
        if(m_selected_channel == null)
        {
            Log.e(TAG, "Cannot find suitable payment channel");
            try
            {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_context);

                m_context.getString(R.string.error_iap);
                String strMsg = "zenpayment: no payment channel" + "\n";
                dlgAlert.setMessage(strMsg);
                dlgAlert.setTitle(m_context.getString(R.string.error_title));
                dlgAlert.setPositiveButton(m_context.getString(R.string.error_button),null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
         
            }
            catch(Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
            finally
            {
                onPurchaseFinished(2, null, "no payment channel");
            }
        }
        else
        {
            // No outcome is returned here; the channel was given this manager as its listener at
            // init.
            m_selected_channel.purchase(strSku);
            Log.i(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
        }

	}

    /**
     * There is no enable check, and when no channel is selected the request is only logged and
     * dropped, with no callback to native code.
     */
    public void getUnverifiedReceiptList()
    {
        if(m_selected_channel == null)
        {
            Log.e(TAG, "Cannot find suitable payment channel");
        }
        else
        {
            m_selected_channel.getUnverifiedReceiptList();
            Log.i(TAG, "getUnverifiedReceiptList using " + m_selected_channel.getPaymentChannelName());
        }
    }

    /**
     * Mirrors purchase but reports through onCheckPurchaseFinished with info "remove_ads_error":
     * result 1 when disabled and result 2 when no channel is selected.
     */
    public void checkPurchaseRemoveAds(String strSku)
    {
        if(!CanPurchase())
        {
            onCheckPurchaseFinished(1, null, "remove_ads_error");
            return;
        }

        if(m_selected_channel == null)
        {
            Log.e(TAG, "Cannot find suitable payment channel");
            try
            {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_context);

                m_context.getString(R.string.error_iap);
                String strMsg = "zenpayment: no payment channel" + "\n";
                dlgAlert.setMessage(strMsg);
                dlgAlert.setTitle(m_context.getString(R.string.error_title));
                dlgAlert.setPositiveButton(m_context.getString(R.string.error_button),null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
         
            }
            catch(Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
            finally
            {
                onCheckPurchaseFinished(2, null, "remove_ads_error");
            }
        }
        else
        {
            m_selected_channel.checkPurchaseRemoveAds(strSku);
            Log.i(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
        }
    }
    
    /**
     * As with getUnverifiedReceiptList, a missing channel is only logged, and native code gets no
     * onConsume answer.
     */
    public void consume(String purchaseId)
    {
        if(m_selected_channel == null)
        {
            Log.e(TAG, "Cannot find suitable payment channel");
        }
        else
        {
            m_selected_channel.consume(purchaseId);
            Log.i(TAG, "consume using " + m_selected_channel.getPaymentChannelName());
        }
    }
    /**
     * Result 0 sends purchaseId, productId, receipt and signature as one JSON object, and any
     * other result sends only failReason. If building the JSON throws, native code gets result 1
     * with the plain text "internal error", which is not JSON.
     */
    @Override
    public void onPurchaseFinished(final int result, final ZenPaymentPurchaseData purchaseInfo, final String errorMsg)
    {
        // Every callback below follows this pattern: the JSON is built and the native method is
        // called inside the Runnable given to ZenSDK.AsyncRunOnGLThread.
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                if(result == 0)
                {
                	JSONObject jsonObject = new JSONObject();
                	try 
                	{
                		jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
                		jsonObject.put("productId", purchaseInfo.getProductId());
                    	jsonObject.put("receipt", purchaseInfo.getReceipt());
                    	jsonObject.put("signature", purchaseInfo.getSignature());
                    	NativeDidCompletedTransaction(result, jsonObject.toString());
                    } 
                    catch (JSONException e) 
                    {
                        e.printStackTrace();
                        NativeDidCompletedTransaction(1, "internal error");
                    }
                    
                }
                else
                {
                	JSONObject jsonObject = new JSONObject();
                	try 
                	{
                		// With Android's org.json, putting a null value removes the key, so a null
                		// errorMsg is sent as {}.
                		jsonObject.put("failReason", errorMsg);
                    	NativeDidCompletedTransaction(result, jsonObject.toString());
                    } catch (JSONException e) 
                    {
                        NativeDidCompletedTransaction(1, "internal error");
                    }
                }
            }
        });
    }

    @Override
    public void onReceiveProducts(final int result, final List<ZenPaymentSkuData> products, final String errorMsg)
    {
    	ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // Only result 0 reaches native code. A failed query or a JSONException sends
                // nothing, and errorMsg is never used. Each product becomes an object with
                // productId, title, description and price in one array.
                if(result == 0)
                {
                	try 
                	{
                		JSONArray jsonArray = new JSONArray();
                		for (ZenPaymentSkuData data : products) 
                    	{
                    		JSONObject jsonObject = new JSONObject();
                            jsonObject.put("productId", data.getProductId());
                            jsonObject.put("title", data.getTitle());
                            jsonObject.put("description", data.getDescription());
                            jsonObject.put("price", data.getPrice());
                            jsonArray.put(jsonObject);
                        }
                    	
                    	NativeOnGetProductList(jsonArray.toString());
						
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
                    
                }
            }
        });
    	
    }

    @Override
    public void onGetUnverifiedReceiptList(final List<ZenPaymentPurchaseData> purchaseInfos, final String errorMsg)
    {
    	ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // A null or empty list sends nothing to native code, so an empty answer looks the
                // same as no answer, and errorMsg is unused.
                if(purchaseInfos != null && purchaseInfos.size() > 0)
                {
                	JSONArray jsonArray = new JSONArray();
                	try
                	{
	                    for (ZenPaymentPurchaseData data : purchaseInfos) 
	                    {
	                        JSONObject jsonObject = new JSONObject();                        

	                        jsonObject.put("purchaseId", data.getPurchaseId());
	    	                jsonObject.put("productId", data.getProductId());
	    	                jsonObject.put("receipt", data.getReceipt());
	    	                jsonObject.put("signature", data.getSignature());

	                        jsonArray.put(jsonObject);
	                    }
	                    NativeOnGetUnverifiedReceiptList(jsonArray.toString());
              		}
              		catch(JSONException e)
              		{
              			e.printStackTrace();
              		}
                }
            }
        });
    	
    }
	
	@Override
    public void onConsume(final int result, final String errorMsg)
    {
		ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // Only the result code reaches native code; errorMsg is dropped.
                NativeOnConsumeTransaction(result);
            }
        });
    	
    }

    @Override
    public void onGetSubscriptionList(final List<ZenPaymentPurchaseData> purchaseInfos, final String errorMsg)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // There is no empty check here, so an empty list is sent as "[]".
                JSONArray jsonArray = new JSONArray();
                try
                {
	                for (ZenPaymentPurchaseData data : purchaseInfos) 
	                {
	                    JSONObject jsonObject = new JSONObject();

	    	                jsonObject.put("purchaseId", data.getPurchaseId());
	    	                jsonObject.put("productId", data.getProductId());
	    	                jsonObject.put("receipt", data.getReceipt());
	    	                jsonObject.put("signature", data.getSignature());

	                        jsonArray.put(jsonObject);                        
	                    
	                }
	                NativeOnGetSubscriptionList(jsonArray.toString());
          		}
          		catch(JSONException e)
          		{
          			e.printStackTrace();
          		}
            }
        });
        
    }

    @Override
    public void onCheckPurchaseFinished(final int result, final ZenPaymentPurchaseData purchaseInfo, final String errorMsg)
    {
         ZenSDK.AsyncRunOnGLThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // The result passes through unchanged, and info always carries errorMsg. For
                // example, a disabled manager produces (1, {"info":"remove_ads_error"}), and on
                // JSON failure native code gets (1, "internal error").
                JSONObject jsonObject = new JSONObject();
                try 
                {
                    jsonObject.put("info", errorMsg);
                    // error paths report without purchase data
                    if (purchaseInfo != null)
                    {
                        jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
                        jsonObject.put("productId", purchaseInfo.getProductId());
                        jsonObject.put("receipt", purchaseInfo.getReceipt());
                        jsonObject.put("signature", purchaseInfo.getSignature());
                    }
                    NativeDidCheckPurchaseRemoveAds(result, jsonObject.toString());
                } 
                catch (JSONException e) 
                {
                    e.printStackTrace();
                    NativeDidCheckPurchaseRemoveAds(1, "internal error");
                }
            }
        });
    }
	
	/**
	 * Static native entry points. Each must be linked by the app's native library before a
	 * callback runs, or the call throws UnsatisfiedLinkError.
	 */
	protected static native void NativeDidCompletedTransaction(int result, String jsonData);
	protected static native void NativeOnGetProductList(String jsonData);
	protected static native void NativeOnGetUnverifiedReceiptList(String jsonData);
	protected static native void NativeOnConsumeTransaction(int result);
    protected static native void NativeOnGetSubscriptionList(String jsonData);
    protected static native void NativeDidCheckPurchaseRemoveAds(int result, String jsonData);
	
}
