// Stand-in for the evlara offers-wall SDK (not served): told when the offers wall screen closes.
package net.evlara.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
