/*
 * Click listener for one ad tile: a tap passes entry 5 of the group2Ads list to the AdClickHandler
 * singleton.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

class GameAdClick5 implements View.OnClickListener {

    final GameFragment fragment;
    final Context context;
    final List group2Ads;

    GameAdClick5(GameFragment fragment, Context context, List group2Ads) {

        this.fragment = fragment;
        this.context = context;
        this.group2Ads = group2Ads;
    }

    @Override
    public void onClick(View view) {
        try {
            // Needs at least six entries at tap time; with five, get(5) throws and the catch turns
            // the tap into a no-op.
            AdClickHandler.getInstance(this.context).onAdClick((AdInfo) this.group2Ads.get(5));
        } catch (Exception e) {
            ;
        }
    }
}
