package com.evlara.customizedad.flow.cache;

import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mode 2: ads keyed by their url; an ad whose url is cached already is not added again.
 */
public class UrlAdCache {
    /**
     * The linked map keeps first-seen order, which getAds returns.
     */
    private static final Map<String, AdInfo> ads = new LinkedHashMap<String, AdInfo>();

    public static synchronized void addNewAds(AdResponse response) {
        if (response.ads == null) {
            return;
        }
        for (AdInfo ad : response.ads) {
            // The first ad for a url wins, and later ones with the same url are dropped even when
            // their data differs.
            if (!ads.containsKey(ad.url)) {
                ads.put(ad.url, ad);
            }
        }
    }

    public static synchronized List<AdInfo> getAds() {
        return new ArrayList<AdInfo>(ads.values());
    }
}
