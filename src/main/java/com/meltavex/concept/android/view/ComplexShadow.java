package com.meltavex.concept.android.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

/**
 * A nine-patch shadow drawn around the content rect of a Split view, one patch per split style
 * (the top, middle and bottom parts of a card, or a card in one piece). The offsets say how far
 * the patch reaches outside the content rect.
 */
public class ComplexShadow {

    public enum Type {
        TYPE_NEWSFEED
    }

    private final int topRes;
    private final int middleRes;
    private final int bottomRes;
    private final int allInOneRes;
    private final int offset;
    private NinePatchDrawable top;
    private NinePatchDrawable middle;
    private NinePatchDrawable bottom;
    private NinePatchDrawable allInOne;

    private ComplexShadow(int topRes, int middleRes, int bottomRes, int allInOneRes, int offset) {
        this.topRes = topRes;
        this.middleRes = middleRes;
        this.bottomRes = bottomRes;
        this.allInOneRes = allInOneRes;
        this.offset = offset;
    }

    private static ComplexShadow newsfeed;

    /** The shared shadow of a type; null for a null type. */
    public static ComplexShadow fromType(Type type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case TYPE_NEWSFEED:
            default:
                if (newsfeed == null) {
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    newsfeed = new ComplexShadow(R.drawable.vc_0_0_1_newsfeed_rec_shadow_top,
                            R.drawable.vc_0_0_1_newsfeed_rec_shadow_middle,
                            R.drawable.vc_0_0_1_newsfeed_rec_shadow_bottom,
                            R.drawable.vc_0_0_1_newsfeed_rec_shadow_all,
                            Math.max(1, Math.round(density)));
                }
                return newsfeed;
        }
    }

    private static NinePatchDrawable load(int resId) {
        Drawable drawable = RenrenApplication.getApplication().getResources().getDrawable(resId);
        return drawable instanceof NinePatchDrawable ? (NinePatchDrawable) drawable : null;
    }

    public NinePatchDrawable getTopDrawable() {
        if (top == null) {
            top = load(topRes);
        }
        return top;
    }

    public NinePatchDrawable getMiddleDrawable() {
        if (middle == null) {
            middle = load(middleRes);
        }
        return middle;
    }

    public NinePatchDrawable getBottomDrawable() {
        if (bottom == null) {
            bottom = load(bottomRes);
        }
        return bottom;
    }

    public NinePatchDrawable getAllInOneDrawable() {
        if (allInOne == null) {
            allInOne = load(allInOneRes);
        }
        return allInOne;
    }

    public int getLeftOffset() {
        return offset;
    }

    public int getTopOffset() {
        return offset;
    }

    public int getRightOffset() {
        return offset;
    }

    public int getBottomOffset() {
        return offset;
    }
}
