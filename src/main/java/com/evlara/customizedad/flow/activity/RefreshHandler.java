/*
 * Handler that, on message 1, calls notifyDataSetChanged on an AppListAdapter held through a weak
 * reference. A message that arrives after the adapter has been collected is skipped by the null
 * check.
 */
package com.evlara.customizedad.flow.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
    public static final int MESSAGE_SET_ICON = 1;
    private WeakReference<AppListAdapter> adapterRef;
    public RefreshHandler(AppListAdapter adapter) {
        adapterRef=new WeakReference<>(adapter);
    }

    @Override
    public void handleMessage(Message message) {
        AppListAdapter adapter=adapterRef.get();
        switch (message.what){
            case MESSAGE_SET_ICON:
                if (adapter!=null)
                    adapter.notifyDataSetChanged();
                break;
        }
    }
}
