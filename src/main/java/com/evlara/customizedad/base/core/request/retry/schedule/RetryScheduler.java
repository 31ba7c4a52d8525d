package com.evlara.customizedad.base.core.request.retry.schedule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlara.customizedad.AdManager;

/**
 * Repeats the last ad request after a delay.
 */
public class RetryScheduler {
    public static void schedule(final Context context, int delaySeconds) {
        // Posts on the main looper, so the retry starts on the main thread from any caller.
        // Seconds become milliseconds, e.g. 5 gives 5000.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance(context).retry();
            }
        }, delaySeconds * 1000L);
    }
}
