/*
 * Loads four nine-patch shadow drawables for a card shape and exposes them together with the
 * padding of the all-in-one piece, which callers use as how far the shadow reaches past the
 * content on each side. fromType is the only way to build one, and each call loads a fresh set of
 * drawables.
 */
package com.meltavex.concept.android.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

/**
 * A drawn shadow around a Split view's content: one nine-patch per card part (top, middle,
 * bottom, all in one). The drawable reaches past the content by its own padding on each side.
 */
public class ComplexShadow {

    public enum Type {
        TYPE_NEWSFEED
    }

    private final NinePatchDrawable top;
    private final NinePatchDrawable middle;
    private final NinePatchDrawable bottom;
    private final NinePatchDrawable allInOne;
    private final Rect offsets = new Rect();

    /**
     * The casts fail with ClassCastException if an id names anything other than a nine-patch.
     */
    private ComplexShadow(Resources res, int topId, int middleId, int bottomId, int allId) {
        top = (NinePatchDrawable) res.getDrawable(topId);
        middle = (NinePatchDrawable) res.getDrawable(middleId);
        bottom = (NinePatchDrawable) res.getDrawable(bottomId);
        allInOne = (NinePatchDrawable) res.getDrawable(allId);
        // The offsets come only from the all-in-one drawable's padding, so every part is taken to
        // share it, and each offset getter reads this rect.
        allInOne.getPadding(offsets);
    }

    /**
     * The shadow of a type; null for none.
     */
    public static ComplexShadow fromType(Type type) {
        // Only TYPE_NEWSFEED maps to drawables; a null type falls through to null, so callers must
        // check before drawing.
        if (type == Type.TYPE_NEWSFEED) {
            return new ComplexShadow(RenrenApplication.getApplication().getResources(),
                    R.drawable.vc_0_0_1_newsfeed_rec_shadow_top,
                    R.drawable.vc_0_0_1_newsfeed_rec_shadow_middle,
                    R.drawable.vc_0_0_1_newsfeed_rec_shadow_bottom,
                    R.drawable.vc_0_0_1_newsfeed_rec_shadow_all);
        }
        return null;
    }

    public NinePatchDrawable getTopDrawable() {
        return top;
    }

    public NinePatchDrawable getMiddleDrawable() {
        return middle;
    }

    public NinePatchDrawable getBottomDrawable() {
        return bottom;
    }

    public NinePatchDrawable getAllInOneDrawable() {
        return allInOne;
    }

    public int getLeftOffset() {
        return offsets.left;
    }

    public int getTopOffset() {
        return offsets.top;
    }

    public int getRightOffset() {
        return offsets.right;
    }

    public int getBottomOffset() {
        return offsets.bottom;
    }
}
