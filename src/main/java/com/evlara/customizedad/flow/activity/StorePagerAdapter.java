/*
 * Pager adapter that serves the StoreActivity's fragments list as its pages, one fragment per
 * position.
 */
package com.evlara.customizedad.flow.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class StorePagerAdapter extends FragmentPagerAdapter {

    final StoreActivity activity;

    StorePagerAdapter(StoreActivity activity, FragmentManager manager) {
        super(manager);

        this.activity = activity;
    }

    @Override
    public int getCount() {

        // Read on every call, so the page count follows the list's current size.
        return this.activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return this.activity.fragments.get(position);
    }
}
