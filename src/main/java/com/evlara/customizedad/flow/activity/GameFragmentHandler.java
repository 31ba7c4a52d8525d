/*
 * Message handler that fills a GameFragment's six icon views from the group2Ads list in
 * AdPoolCache. Message code 1 triggers the refresh, and each ad's iconBitmap passes through
 * BitmapUtils.toIconBitmap before it is set. The fragment is held weakly, so a queued message does
 * not keep it in memory.
 */
package com.evlara.customizedad.flow.activity;

import android.os.Handler;
import android.os.Message;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

class GameFragmentHandler extends Handler {

    private WeakReference<GameFragment> fragmentWeakReference;

    public GameFragmentHandler(GameFragment fragment) {
        this.fragmentWeakReference = new WeakReference<GameFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the fragment has been collected this is null; the first field access below throws
        // inside the try and the message is dropped.
        final GameFragment fragment = fragmentWeakReference.get();
        switch (msg.what) {
            case 1:
                try {
                    List<AdInfo> group2Ads = AdPoolCache.getGroup2Ads();
                    // At least three ads are needed before any image changes; with two ads,
                    // nothing is touched.
                    if (group2Ads != null && group2Ads.size() >= 3) {
                        // An ad without iconBitmap, or a view that is null, leaves that image
                        // unchanged.
                        if (group2Ads.get(0).iconBitmap != null && fragment.firstImage != null) {
                            fragment.firstImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(0).iconBitmap));
                        }

                        if (group2Ads.get(1).iconBitmap != null && fragment.secondImage != null) {
                            fragment.secondImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(1).iconBitmap));
                        }

                        if (group2Ads.get(2).iconBitmap != null && fragment.thirdImage != null) {
                            fragment.thirdImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(2).iconBitmap));
                        }

                        // Images four to six change only with six or more ads: with four or five
                        // ads, just the first three slots refresh.
                        if (group2Ads.size() >= 6) {
                            if (group2Ads.get(3).iconBitmap != null && fragment.fourthImage != null) {
                                fragment.fourthImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(3).iconBitmap));
                            }

                            if (group2Ads.get(4).iconBitmap != null && fragment.fifthImage != null) {
                                fragment.fifthImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(4).iconBitmap));
                            }

                            if (group2Ads.get(5).iconBitmap != null && fragment.sixthImage != null) {
                                fragment.sixthImage.setImageBitmap(BitmapUtils.toIconBitmap(group2Ads.get(5).iconBitmap));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a null fragment or a null entry in the list, ends the
                    // refresh at that point; images already set keep their new bitmaps.
                    ;
                }
                break;
            default:
                break;
        }
    }
}
