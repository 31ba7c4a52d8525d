package com.evlara.customizedad.flow;

import android.content.Context;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.ContentAdRequestListener;
import com.evlara.customizedad.flow.cache.AdCache;
import com.evlara.customizedad.flow.cache.SingleAdCache;
import com.evlara.customizedad.flow.cache.UrlAdCache;
import com.evlara.customizedad.flow.common.FlowMode;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/*******************************
 * 把缓存的广告交给注册的ContentAdRequestListener
 *******************************/
public class AdFlowManager {
    /**
     * Listeners are never removed, and register skips one already present by equals.
     */
    private static final List<ContentAdRequestListener> listeners = new ArrayList<ContentAdRequestListener>();

    public static synchronized void register(ContentAdRequestListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Hands the ads of the mode's cache (mode 2: UrlAdCache, else SingleAdCache) to the listener,
     * or to every registered listener when it is null.
     */
    public static void notifyUpdate(Context context, ContentAdRequestListener listener) {
        // Only mode 2 reads UrlAdCache; modes 1, 3 and 4 all read SingleAdCache.
        List<ContentAdModel> models = toModels(FlowMode.mode == 2 ? UrlAdCache.getAds() : SingleAdCache.getAds());
        if (listener != null) {
            listener.onRequestResult(models);
        } else {
            dispatch(models);
        }
    }

    /**
     * Copies the list under the lock and calls outside it, so a listener may register others
     * during the callback. All listeners share one list.
     */
    public static void dispatch(List<ContentAdModel> models) {
        List<ContentAdRequestListener> copy;
        synchronized (AdFlowManager.class) {
            copy = new ArrayList<ContentAdRequestListener>(listeners);
        }
        for (ContentAdRequestListener listener : copy) {
            listener.onRequestResult(models);
        }
    }

    /**
     * ads must not be null; the order is kept.
     */
    public static List<ContentAdModel> toModels(List<AdInfo> ads) {
        List<ContentAdModel> models = new ArrayList<ContentAdModel>();
        for (AdInfo ad : ads) {
            models.add(ad.toContentAdModel());
        }
        return models;
    }

    /**
     * A loaded content ad by id (caches of modes 1, 2 and 3), or null.
     */
    public static AdInfo findAd(String id) {
        // Search order decides which ad wins when an id sits in several caches: SingleAdCache,
        // then UrlAdCache, then AdCache. AdPoolCache is not searched.
        for (List<AdInfo> ads : new List[]{SingleAdCache.getAds(), UrlAdCache.getAds(), AdCache.getAds()}) {
            for (AdInfo ad : ads) {
                // Ads without an id never match, so a null id finds nothing.
                if (ad.id != null && ad.id.equals(id)) {
                    return ad;
                }
            }
        }
        return null;
    }
}
