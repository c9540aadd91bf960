/*
 * Keeps a list of banner controllers ordered from highest to lowest priority and chooses among
 * them. Showing without a unit id picks the first controller whose ad has loaded, so a loaded
 * higher priority wins and ties go to the one inserted first. Retrying loads, hiding and
 * positioning apply to every controller in list order.
 */
package com.brilano.ad.banner;

import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class BannerViewManager
{
    private final String TAG;

    private ArrayList<BannerViewItem> m_data = new ArrayList<BannerViewItem>();

    // Constructor
    BannerViewManager(String tag)
    {
        TAG = tag;
    }

    public void insertItem(BannerViewController controller, int priority)
    {
        BannerViewItem item = new BannerViewItem(controller, priority);
        int index = 0;
        // Skips past every item with equal or higher priority, so the list stays in descending
        // order and equal priorities keep insertion order; for example, inserting 3 into [5, 3, 1]
        // lands at index 2, giving [5, 3, 3(new), 1].
        while(index < m_data.size() && m_data.get(index).getPriority() >= item.getPriority())
        {
            ++index;
        }

        m_data.add(index, item);
    }

    public void tryLoadBanner()
    {
        // Only controllers whose last load failed are reloaded; those never loaded or already
        // loaded are left alone.
        for(int i = 0; i < m_data.size(); ++i)
        {
            BannerViewController controller = m_data.get(i).getController();
            if(controller != null && controller.cacheFailed())
            {
                controller.loadBannerAd();
            }
        }
    }

    public boolean isBannerAdReady()
    {
        return getBestController() != null;
    }
    
    public boolean isBannerAdReady(String unitId)
    {
    	BannerViewController controller = getController(unitId);
        return controller == null ? false : controller.cacheSucceeded(); 
    }

    public void showBanner()
    {
        BannerViewController controller = getBestController();
        if(controller == null)
        {
            ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
        }
        else
        {
            controller.showBannerAd();
        }
    }
    
    public void showBanner(String unitId)
    {
        BannerViewController controller = getController(unitId);
        if(controller != null)
        {
        	controller.showBannerAd();
        }
    }

    public void hideBanner()
    {
        hideAllBanner();
    }

    int[] queryBannerAdStateByChannel()
    {
        int[] ret = new int[m_data.size()];
        for(int i = 0; i < m_data.size(); ++i)
        {
            // One entry per controller in priority order: 1 if its ad has loaded, otherwise 0.
            ret[i] = m_data.get(i).getController().cacheSucceeded() ? 1 : 0;
        }
        return ret;
    }
    
    // caution: the position is determined when showing the banner ad
    public void setPosition()
    {
        // Each controller places its own view through ZenAdManager.
        for(int i = 0; i < m_data.size(); ++i)
        {
            BannerViewController controller = m_data.get(i).getController();
            if(controller != null)
            {
            	controller.setPosition();
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    // Helper Functions

    private BannerViewController getBestController()
    {
        BannerViewController ret = null;
        for(int i = 0; i < m_data.size(); ++i)
        {
            BannerViewController controller = m_data.get(i).getController();
            // The list is sorted by priority, so the first loaded controller is the
            // highest-priority one ready to show.
            if(controller.cacheSucceeded())
            {
                ret = controller;
                ZenLog.print(TAG, "banner unit [" + controller.getUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen");
                break;
            }
        }
        return ret;
    }
    
    private BannerViewController getController(String unitId)
    {
        BannerViewController controller = null;
        for(int i = 0; i < m_data.size(); ++i)
        {
        	controller = m_data.get(i).getController();
            // unitId must be non-null; the first controller with a matching unit id is returned.
            if(unitId.equals(controller.getUnitId()))
            {
            	return controller;
            }
        }
        return null;
    }

    private void hideAllBanner()
    {
        // Every controller is hidden, not only the one last shown.
        for(int i = 0; i < m_data.size(); ++i)
        {
            BannerViewController controller = m_data.get(i).getController();
            controller.hideBannerAd();
        }
    }
}
