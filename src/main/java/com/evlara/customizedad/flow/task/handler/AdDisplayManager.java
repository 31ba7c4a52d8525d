package com.evlara.customizedad.flow.task.handler;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.flow.AdFlowManager;

import java.util.List;

/**
 * Mode 3: shows the pooled ads, i.e. hands them to the registered listeners.
 */
public class AdDisplayManager {
    private static final AdDisplayManager instance = new AdDisplayManager();

    public static AdDisplayManager getInstance() {
        return instance;
    }

    /**
     * Passes the list as given to the listeners registered at this moment.
     */
    public void setAds(List<ContentAdModel> ads) {
        AdFlowManager.dispatch(ads);
    }
}
