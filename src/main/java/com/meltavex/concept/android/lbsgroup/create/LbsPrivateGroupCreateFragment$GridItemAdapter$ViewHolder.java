/*
 * Caches the ImageView of an inflated grid cell so that a recycled cell needs no findViewById; the
 * byte constructor only delegates to the private one.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.widget.ImageView;

class LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder {
    public ImageView image;

    private LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder(LbsPrivateGroupCreateFragment$GridItemAdapter lbsPrivateGroupCreateFragment$GridItemAdapter) {
    }

    LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder(LbsPrivateGroupCreateFragment$GridItemAdapter lbsPrivateGroupCreateFragment$GridItemAdapter, byte b) {
        this(lbsPrivateGroupCreateFragment$GridItemAdapter);
    }
}
