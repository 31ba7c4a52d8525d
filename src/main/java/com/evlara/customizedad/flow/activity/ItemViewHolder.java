package com.evlara.customizedad.flow.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one AppListAdapter row.
 */
class ItemViewHolder {
    /**
     * Set once at construction; the view fields are filled afterwards.
     */
    final AppListAdapter adapter;
    TextView nameView;
    ImageView iconView;
    TextView sizeView;
    TextView descriptionView;
    Button installButton;
    ImageView ratingView;

    ItemViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
