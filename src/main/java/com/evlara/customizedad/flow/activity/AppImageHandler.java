/*
 * Handler that, on message 1, copies icon bitmaps from the first group of pooled ads into the six
 * icon views of an AppFragment, with ad i going to icon i+1. It reaches the fragment only through
 * a weak reference, so a queued message does not keep the fragment alive. Each view is set only
 * when both the ad's bitmap and the view exist, and each bitmap goes through
 * BitmapUtils.toIconBitmap first.
 */
package com.evlara.customizedad.flow.activity;

import android.os.Handler;
import android.os.Message;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * It calls the no-argument Handler constructor, so messages are handled on the looper of the
 * thread that creates it.
 */
class AppImageHandler extends Handler {
    public static final int MESSAGE_SET_ICON = 1;
    private WeakReference<AppFragment> fragmentRef;
    public AppImageHandler(AppFragment fragment) {
        fragmentRef=new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        // This is null once the fragment has been collected; the field reads below then throw, and
        // the catch drops the message.
        AppFragment fragment=fragmentRef.get();
        switch (message.what){
            case MESSAGE_SET_ICON:
                try {
                    List<AdInfo> list = AdPoolCache.getGroup1Ads();
                    if(list != null && list.size() >= 3)
                    {
                        if(list.get(0).iconBitmap != null && fragment.icon1 != null)
                            fragment.icon1.setImageBitmap(BitmapUtils.toIconBitmap(list.get(0).iconBitmap));
                        if(list.get(1).iconBitmap != null && fragment.icon2 != null)
                            fragment.icon2.setImageBitmap(BitmapUtils.toIconBitmap(list.get(1).iconBitmap));
                        if(list.get(2).iconBitmap != null && fragment.icon3 != null)
                            fragment.icon3.setImageBitmap(BitmapUtils.toIconBitmap(list.get(2).iconBitmap));
                        // Icons 4 to 6 need a full group: with four or five ads only icons 1 to 3
                        // are set, and with fewer than three ads nothing is set.
                        if(list.size() >= 6)
                        {
                            if(list.get(3).iconBitmap != null && fragment.icon4 != null)
                                fragment.icon4.setImageBitmap(BitmapUtils.toIconBitmap(list.get(3).iconBitmap));
                            if(list.get(4).iconBitmap != null && fragment.icon5 != null)
                                fragment.icon5.setImageBitmap(BitmapUtils.toIconBitmap(list.get(4).iconBitmap));
                            if(list.get(5).iconBitmap != null && fragment.icon6 != null)
                                fragment.icon6.setImageBitmap(BitmapUtils.toIconBitmap(list.get(5).iconBitmap));
                        }
                    }
                }catch (Exception e){

                }
                break;
        }
    }
}
