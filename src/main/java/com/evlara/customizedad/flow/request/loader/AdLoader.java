package com.evlara.customizedad.flow.request.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners (the store) how the store's ad request ended.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();
    /**
     * Registering the same listener twice adds it once.
     */
    private final List<AdLoadListener> listeners = new ArrayList<AdLoadListener>();

    public static AdLoader getInstance() {
        return instance;
    }

    public synchronized void register(AdLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AdLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * The ads are in AdPoolCache.
     */
    public void onResult(String bundleName) {
        // Iterates a copy, so a listener may unregister itself inside the callback.
        for (AdLoadListener listener : copy()) {
            listener.onAdReady(bundleName);
        }
    }

    public void onFailure(int resultCode) {
        for (AdLoadListener listener : copy()) {
            listener.onAdDismissed(resultCode);
        }
    }

    /**
     * The copy is taken under the lock, and callbacks run outside it.
     */
    private synchronized List<AdLoadListener> copy() {
        return new ArrayList<AdLoadListener>(listeners);
    }
}
