/*
 * Click listener for one recommended ad column: a tap passes entry 0 of the primaryAds list to the
 * AdClickHandler singleton.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

class RecommendAdClick0 implements View.OnClickListener {
    final RecommendFragment fragment;
    final Context context;
    final List primaryAds;

    RecommendAdClick0(RecommendFragment fragment, Context context, List primaryAds) {

        this.fragment = fragment;
        this.context = context;
        this.primaryAds = primaryAds;
    }

    @Override
    public void onClick(View view) {
        try {
            // The entry is looked up at tap time; an empty list makes get(0) throw, and the catch
            // turns the tap into a no-op.
            AdClickHandler.getInstance(this.context).onAdClick((AdInfo) this.primaryAds.get(0));
        } catch (Exception e) {
            ;
        }
    }
}
