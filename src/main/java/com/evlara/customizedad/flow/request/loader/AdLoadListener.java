package com.evlara.customizedad.flow.request.loader;

public interface AdLoadListener {
    /**
     * onAdReady comes once the ads are in AdPoolCache; onAdDismissed gets the failure's result
     * code.
     */
    void onAdReady(String bundleName);

    void onAdDismissed(int resultCode);
}
