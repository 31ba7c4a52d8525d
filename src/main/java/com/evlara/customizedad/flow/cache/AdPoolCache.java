package com.evlara.customizedad.flow.cache;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.theme.BuiltinPatches;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 4: the store's ads, split by each ad's slot.
 */
public class AdPoolCache {
    /**
     * Slots: 1 recommend columns, 2 recommend first-click ad, 3 app grid, 4 app list and game grid,
     * 5 game list. Other slots are not shown.
     */
    private static List<List<AdInfo>> slots = newSlots();
    private static AdResponse adResponse;

    private static List<List<AdInfo>> newSlots() {
        List<List<AdInfo>> lists = new ArrayList<List<AdInfo>>();
        // Six lists with index 0 unused, so a slot number indexes its list directly.
        for (int i = 0; i <= 5; i++) {
            lists.add(new ArrayList<AdInfo>());
        }
        return lists;
    }

    public static synchronized void distributeAds(AdResponse response) {
        List<List<AdInfo>> lists = newSlots();
        if (response.ads != null) {
            for (AdInfo ad : response.ads) {
                // Ads with a slot outside 1..5 are dropped.
                if (ad.slot > 0 && ad.slot < lists.size()) {
                    lists.get(ad.slot).add(ad);
                }
            }
        }
        // Built in a fresh list and then assigned, so a new response replaces every slot, even the
        // ones it leaves empty.
        slots = lists;
        adResponse = response;
    }

    public static AdResponse getAdResponse() {
        return adResponse;
    }

    public static List<AdInfo> getPrimaryAds() {
        // Returns the held list itself, not a copy.
        return slots.get(1);
    }

    public static AdInfo getFirstClickAd() {
        List<AdInfo> ads = slots.get(2);
        // Only the first slot-2 ad is used; null when there is none.
        return ads.isEmpty() ? null : ads.get(0);
    }

    public static List<AdInfo> getGroup1Ads() {
        return slots.get(3);
    }

    public static List<AdInfo> getGroup2Ads() {
        return slots.get(4);
    }

    public static List<AdInfo> getGroup2BackupAds() {
        return slots.get(5);
    }

    /**
     * Rating bar: the purple title bar patch clipped to rating out of 5.
     */
    public static Drawable getRatingDrawable(Context context, double rating) {
        ClipDrawable stars = new ClipDrawable(BuiltinPatches.getPurpleTitleBarPatch(context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Levels run 0..10000, so rating 5 shows the whole bar and 3.5 gives 7000.
        stars.setLevel((int) (rating / 5 * 10000));
        return stars;
    }
}
