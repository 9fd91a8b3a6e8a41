/*
 * Holds the views of one grid row built by ProfileAbstractGridAdapter, one array slot per column
 * for four columns, so a recycled row is rebound without repeated view lookups.
 */
package com.meltavex.concept.android.profile;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

/**
 * 有ImageView，有Title的格门控件
 */
class ProfileAbstractGridAdapter$ViewHolder {
    LinearLayout[] itemLayouts = new LinearLayout[4];
    AutoAttachRecyclingImageView[] images = new AutoAttachRecyclingImageView[4];
    TextView[] titleViews = new TextView[4];
    TextView[] subtitleViews = new TextView[4];
}
