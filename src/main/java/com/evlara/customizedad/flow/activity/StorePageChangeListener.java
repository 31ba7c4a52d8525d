package com.evlara.customizedad.flow.activity;

import android.support.v4.view.ViewPager;

/**
 * Selects the tab of the page the pager shows (tabs count from 1).
 */
class StorePageChangeListener implements ViewPager.OnPageChangeListener {
    final StoreActivity activity;

    StorePageChangeListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Pages count from 0 and tabs from 1, so page 0 selects tab 1.
        activity.selectTab(position + 1);
    }

    /**
     * Only the final selection matters; scroll events are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
