package com.evlara.customizedad.flow.activity;

import android.os.Handler;
import android.os.Message;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.core.util.image.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the fragment weakly, so messages still queued do not keep a closed fragment alive.
 */
class GameFragmentHandler extends Handler {

    private WeakReference<GameFragment> fragmentWeakReference;

    public GameFragmentHandler(GameFragment fragment) {
        this.fragmentWeakReference = new WeakReference<GameFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        final GameFragment fragment = fragmentWeakReference.get();
        // Only message 1 does anything. It refreshes the game icons from the cached group2Ads.
        switch (msg.what) {
            case 1:
                try {
                    List group2Ads = AdPoolCache.getGroup2Ads();
                    // Three ads fill the first row only. Slots four to six need at least six, so
                    // four or five ads still show three icons.
                    if (group2Ads != null && group2Ads.size() >= 3) {
                        // An ad without iconData, or a view that is null, leaves that image
                        // unchanged.
                        if (((AdInfo) group2Ads.get(0)).iconData != null && fragment.firstImage != null) {
                            fragment.firstImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(0)).iconData));
                        }

                        if (((AdInfo) group2Ads.get(1)).iconData != null && fragment.secondImage != null) {
                            fragment.secondImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(1)).iconData));
                        }

                        if (((AdInfo) group2Ads.get(2)).iconData != null && fragment.thirdImage != null) {
                            fragment.thirdImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(2)).iconData));
                        }

                        if (group2Ads.size() >= 6) {
                            if (((AdInfo) group2Ads.get(3)).iconData != null && fragment.fourthImage != null) {
                                fragment.fourthImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(3)).iconData));
                            }

                            if (((AdInfo) group2Ads.get(4)).iconData != null && fragment.fifthImage != null) {
                                fragment.fifthImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(4)).iconData));
                            }

                            if (((AdInfo) group2Ads.get(5)).iconData != null && fragment.sixthImage != null) {
                                fragment.sixthImage.setImageBitmap(BitmapUtils.decode(((AdInfo) group2Ads.get(5)).iconData));
                            }
                        }
                    }
                } catch (Exception e) {
                    ;
                }
                break;
            default:
                break;
        }
    }
}
