/*
 * Turns a FlipImageLayout scroll into an alpha fraction for the holder's icon. It hands that
 * fraction, with the icon's width and height, to NewsfeedAdapter.applyAlphaAnimationOf.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.view.FlipImageLayout;

import com.meltavex.concept.android.view.FlipImageLayout.OnFlipListener;

class NewsfeedAdapter$11 implements FlipImageLayout.OnFlipListener {
    private NewsfeedAdapter adapter;
    private NewsfeedHolder holder;
    private int wIcon;
    private int hIcon;
    
    NewsfeedAdapter$11(final NewsfeedAdapter adapter, final NewsfeedHolder holder, final int wIcon, final int hIcon) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.wIcon = wIcon;
        this.hIcon = hIcon;
    }
    
    @Override
    public final void onScrolled(final int n, final int n2) {
        // Clamp the remaining scroll fraction to [0, 1]
        float n3 = 1.0f - n * 1.0f / n2;
        if (n3 < 0.0f) {
            n3 = 0.0f;
        }
        // Example: n=30 and n2=120 give 1 - 0.25 = 0.75, while n=150 goes negative and is clamped
        // to 0. With n2 of 0 and n of 0 the float division gives NaN, which passes both checks
        // unchanged.
        float n4 = n3;
        if (n3 > 1.0f) {
            n4 = 1.0f;
        }
        NewsfeedAdapter.applyAlphaAnimationOf(this.adapter, this.holder, n4, this.wIcon, this.hIcon);
    }
}
