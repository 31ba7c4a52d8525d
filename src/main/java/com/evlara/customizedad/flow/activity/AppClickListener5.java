package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

class AppClickListener5 implements OnClickListener {
    final Context context;
    
    final AppFragment fragment;
    final List items;

    AppClickListener5(AppFragment fragment1, Context context1, List list)
    {
        this.fragment = fragment1;
        this.context = context1;
        this.items = list;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            AdClickHandler.getInstance(context).onAdClick((AdInfo)items.get(5));
        }
        catch(Exception e) { }
    }
}
