package com.evlara.customizedad.flow.activity;

import android.graphics.Bitmap;

/**
 * Called on the loader's background thread when the image of a url is loaded.
 */
public interface ImageCallback {
    /**
     * Not the main thread, so views must be changed through a handler.
     */
    void onImageLoaded(String url, Bitmap bitmap);
}
