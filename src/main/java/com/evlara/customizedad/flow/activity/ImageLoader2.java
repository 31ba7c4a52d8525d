package com.evlara.customizedad.flow.activity;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an ImageDownloadTask for each url on a background thread.
 */
public class ImageLoader2 {
    /**
     * At most two downloads run at once; the others wait in url order.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void load(Context context, ImageCallback callback, String[] urls) {
        // urls must not be null; an empty array starts nothing.
        for (String url : urls) {
            executor.execute(new ImageDownloadTask(context, callback, url));
        }
    }
}
