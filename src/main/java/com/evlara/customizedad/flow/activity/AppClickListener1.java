/*
 * Click listener that takes the second element of a shared ad list, casts it to AdInfo and passes
 * it to the AdClickHandler instance for the stored context.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

class AppClickListener1 implements OnClickListener {
    final Context context;
    
    final AppFragment fragment;
    final List items;

    AppClickListener1(AppFragment fragment, Context context, List items)
    {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Index 1 is fixed for this class; a list with fewer than two elements or a non-AdInfo
            // element throws, and the empty catch makes the click do nothing.
            AdClickHandler.getInstance(context).onAdClick((AdInfo)items.get(1));
        }
        catch(Exception e) { }
    }
}
