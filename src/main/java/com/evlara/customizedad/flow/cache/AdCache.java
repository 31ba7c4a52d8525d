package com.evlara.customizedad.flow.cache;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.flow.AdFlowManager;
import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 3: a pool that keeps the ads of every response.
 */
public class AdCache {
    /**
     * Grows with every response and is never cleared.
     */
    private static final List<AdInfo> ads = new ArrayList<AdInfo>();

    public static synchronized void addAds(AdResponse response) {
        if (response.ads != null) {
            // Duplicates across responses are kept.
            ads.addAll(response.ads);
        }
    }

    public static synchronized List<AdInfo> getAds() {
        // Returns a copy, so callers may iterate while responses are added.
        return new ArrayList<AdInfo>(ads);
    }

    public static List<ContentAdModel> getAdModels() {
        return AdFlowManager.toModels(getAds());
    }
}
