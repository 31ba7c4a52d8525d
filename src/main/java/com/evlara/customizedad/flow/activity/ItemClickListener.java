/*
 * Row click listener that sends the AdInfo bound at construction to the AdClickHandler instance
 * for the adapter's context. getView makes a new one on every bind, so a reused row reports the ad
 * it currently shows.
 */
package com.evlara.customizedad.flow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

class ItemClickListener implements OnClickListener {
    final AppListAdapter adapter;
    final AdInfo item;

    ItemClickListener(AppListAdapter adapter, AdInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AdClickHandler.getInstance(adapter.context).onAdClick(item);
    }
}
