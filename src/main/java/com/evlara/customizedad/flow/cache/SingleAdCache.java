package com.evlara.customizedad.flow.cache;

import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 1: holds the ads of the latest response only; each response replaces the one before.
 */
public class SingleAdCache {
    private static List<AdInfo> ads = new ArrayList<AdInfo>();

    public static synchronized void setAd(AdResponse response) {
        // Keeps the response's own list. A missing list becomes empty, so getAds never returns
        // null.
        ads = response.ads != null ? response.ads : new ArrayList<AdInfo>();
    }

    public static synchronized List<AdInfo> getAds() {
        // Returns the held list itself, not a copy.
        return ads;
    }
}
