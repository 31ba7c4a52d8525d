/*
 * Click listener for one recommended ad column: a tap passes entry 1 of the primaryAds list to the
 * AdClickHandler singleton.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

class RecommendAdClick1 implements View.OnClickListener {
    final RecommendFragment fragment;
    final Context context;
    final List primaryAds;

    RecommendAdClick1(RecommendFragment fragment, Context context, List primaryAds) {

        this.fragment = fragment;
        this.context = context;
        this.primaryAds = primaryAds;
    }

    @Override
    public void onClick(View view) {
        try {
            // The entry is looked up at tap time; with fewer than two entries get(1) throws, and
            // the catch turns the tap into a no-op.
            AdClickHandler.getInstance(this.context).onAdClick((AdInfo) this.primaryAds.get(1));
        } catch (Exception e) {
            ;
        }
    }
}
