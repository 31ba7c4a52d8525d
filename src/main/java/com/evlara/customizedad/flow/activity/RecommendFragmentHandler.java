/*
 * Message handler that refreshes a RecommendFragment when it receives code 1. The fragment's own
 * bannerBitmap goes into its banner view, the first click ad's icon into its icon view, and up to
 * six primary ad icons from AdPoolCache into the column images. Icons pass through
 * BitmapUtils.toIconBitmap, while the banner is set unchanged. The fragment is held weakly, so a
 * queued message does not keep it alive.
 */
package com.evlara.customizedad.flow.activity;

import android.os.Handler;
import android.os.Message;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

class RecommendFragmentHandler extends Handler {

    private WeakReference<RecommendFragment> recommendFragmentWeakReference;

    public RecommendFragmentHandler(RecommendFragment fragment) {
        this.recommendFragmentWeakReference = new WeakReference<RecommendFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the fragment is collected; the banner check below then throws and the whole
        // refresh is skipped.
        final RecommendFragment recommendFragment = recommendFragmentWeakReference.get();
        switch (msg.what) {
            case 1:
                // Any exception in this block is swallowed: a failure stops the remaining updates,
                // while views already set in this message keep their new images.
                try {
                    AdInfo firstClickAd = AdPoolCache.getFirstClickAd();
                    // The banner comes from the fragment itself, not from the cache, and is set
                    // only when both the bitmap and the view exist.
                    if (recommendFragment.bannerBitmap != null && recommendFragment.bannerView != null) {
                        recommendFragment.bannerView.setImageBitmap(recommendFragment.bannerBitmap);
                    }

                    // The icon is skipped when there is no first click ad or it has no iconBitmap.
                    if (firstClickAd != null && firstClickAd.iconBitmap != null && recommendFragment.iconView != null) {
                        recommendFragment.iconView.setImageBitmap(BitmapUtils.toIconBitmap(firstClickAd.iconBitmap));
                    }

                    List<AdInfo> primaryAds = AdPoolCache.getPrimaryAds();
                    // Fewer than three primary ads leaves every column unchanged, though the
                    // banner and icon above are still updated.
                    if (primaryAds != null && primaryAds.size() >= 3) {
                        // A missing iconBitmap or a null column view leaves that column unchanged.
                        if (primaryAds.get(0).iconBitmap != null && recommendFragment.column1Image != null) {
                            recommendFragment.column1Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(0).iconBitmap));
                        }

                        if (primaryAds.get(1).iconBitmap != null && recommendFragment.column2Image != null) {
                            recommendFragment.column2Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(1).iconBitmap));
                        }

                        if (primaryAds.get(2).iconBitmap != null && recommendFragment.column3Image != null) {
                            recommendFragment.column3Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(2).iconBitmap));
                        }

                        // Columns four to six need six or more ads; with five ads, only columns
                        // one to three refresh.
                        if (primaryAds.size() >= 6) {
                            if (primaryAds.get(3).iconBitmap != null && recommendFragment.column4Image != null) {
                                recommendFragment.column4Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(3).iconBitmap));
                            }

                            if (primaryAds.get(4).iconBitmap != null && recommendFragment.column5Image != null) {
                                recommendFragment.column5Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(4).iconBitmap));
                            }

                            if (primaryAds.get(5).iconBitmap != null && recommendFragment.column6Image != null) {
                                recommendFragment.column6Image.setImageBitmap(BitmapUtils.toIconBitmap(primaryAds.get(5).iconBitmap));
                            }
                        }
                    }

                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }
}
