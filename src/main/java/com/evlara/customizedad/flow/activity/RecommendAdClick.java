/*
 * Click listener bound to a single AdInfo chosen when the listener is built; a tap forwards that
 * ad to the AdClickHandler singleton.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

class RecommendAdClick implements View.OnClickListener {
    final RecommendFragment fragment;
    final Context context;
    final AdInfo clickAd;

    RecommendAdClick(RecommendFragment fragment, Context context, AdInfo clickAd) {

        this.fragment = fragment;
        this.context = context;
        this.clickAd = clickAd;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception from the handler is caught here and the tap simply ends.
            AdClickHandler.getInstance(this.context).onAdClick(this.clickAd);
        } catch (Exception e) {
            ;
        }
    }
}
