package com.evlara.customizedad.flow.common;

/**
 * How requests are parsed and routed: 1 content ads, 2 single ads by url, 3 pooled ads, 4 the store.
 * Set by AdManager.init and AdManager.requestAd().
 */
public class FlowMode {
    /**
     * Static and shared by every caller. It stays 1 until init or requestAd() sets it.
     */
    public static int mode = 1;
}
