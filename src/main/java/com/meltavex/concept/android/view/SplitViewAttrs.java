package com.meltavex.concept.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.concept.android.R;

/**
 * What a Split view paints under its children (read and written by SplitFunctions): the whole view
 * filled with backgroundColor, a content rect inset by the padding filled with splitColor (or
 * styleDrawable) in the shape of its split style, and the shadows around that rect.
 *
 * From XML (splitAttrs): the four border sizes are the insets, borderColor fills the band they
 * leave (backgroundColor here), backgroundColor fills the content (splitColor here), radius,
 * defaultSplitStyle and defaultComplexShadowType.
 *
 * The static values are the news feed card metrics the assembler lays its rows out with.
 */
public class SplitViewAttrs {

    /** Where a row sits in its card: which corners are round. */
    public enum SplitStyle {
        ALL_IN_ONE, TOP, MIDDLE, BOTTOM, INVALID
    }

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private static int dp(float value) {
        return (int) (value * DENSITY + 0.5f);
    }

    /** Card edge colour. */
    public static final int borderColor = 0xffd8d9dc;
    /** Card fill colour. */
    public static final int sectionColor = 0xffffffff;
    /** Gap between the card and the screen edge (and between cards). */
    public static final int outerMargin = dp(6);
    /** Side padding of a row's content inside the card; also the card's corner radius. */
    public static final int sidePadding = dp(12);
    /** Left padding of a row's content. */
    public static final int leftPadding = dp(12);
    /** Top padding of a row below another one. */
    public static final int middleTopPadding = dp(8);
    /** Top padding of the first selected row. */
    public static final int selectedTopPadding = dp(10);
    /** Bottom padding of the last selected row. */
    public static final int selectedBottomPadding = dp(10);
    /** Bottom padding of a row that closes the card. */
    public static final int bottomPadding = dp(12);
    public static final int tailTopPadding = dp(8);
    public static final int tailBottomPadding = dp(8);
    /** Left margin of a multi-image strip in large-image mode. */
    public static final int multiImageMarginLarge = dp(12);
    /** Left margin of a multi-image strip in the other modes. */
    public static final int multiImageMarginSmall = dp(6);
    /** Left margin of a multi-image strip inside an attached (shared) object. */
    public static final int multiImageMarginAttached = dp(10);

    /** Split colours of the current skin (day or night), set by the skin manager. */
    public static int topColor = sectionColor;
    public static int middleColor = sectionColor;
    public static int bottomColor = sectionColor;

    int cornerRadius;
    /** Fill of the content rect; the skin manager recolours it. */
    public int splitColor = Color.TRANSPARENT;
    Drawable styleDrawable;
    int backgroundColor = Color.TRANSPARENT;
    /** Outline of the content rect (SplitFunctions.setBorderColor / setBorderWidth). */
    int strokeColor = Color.TRANSPARENT;
    int strokeWidth;
    SplitStyle style = SplitStyle.ALL_IN_ONE;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    boolean leftFlag;
    boolean topFlag;
    boolean rightFlag;
    boolean bottomFlag;
    SimpleShadow leftShadow;
    SimpleShadow topShadow;
    SimpleShadow rightShadow;
    SimpleShadow bottomShadow;
    ComplexShadow complexShadow;

    public SplitViewAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.splitAttrs);
        try {
            paddingTop = a.getDimensionPixelSize(R.styleable.splitAttrs_topBorderSize, 0);
            paddingBottom = a.getDimensionPixelSize(R.styleable.splitAttrs_bottomBorderSize, 0);
            paddingLeft = a.getDimensionPixelSize(R.styleable.splitAttrs_leftBorderSize, 0);
            paddingRight = a.getDimensionPixelSize(R.styleable.splitAttrs_rightBorderSize, 0);
            backgroundColor = a.getColor(R.styleable.splitAttrs_borderColor, Color.TRANSPARENT);
            splitColor = a.getColor(R.styleable.splitAttrs_backgroundColor, Color.TRANSPARENT);
            cornerRadius = a.getDimensionPixelSize(R.styleable.splitAttrs_radius, 0);
            int styleIndex = a.getInt(R.styleable.splitAttrs_defaultSplitStyle,
                    SplitStyle.ALL_IN_ONE.ordinal());
            style = SplitStyle.values()[styleIndex];
            int shadowType = a.getInt(R.styleable.splitAttrs_defaultComplexShadowType, 0);
            if (shadowType > 0) {
                complexShadow = ComplexShadow.fromType(ComplexShadow.Type.values()[shadowType - 1]);
            }
        } finally {
            a.recycle();
        }
    }
}
