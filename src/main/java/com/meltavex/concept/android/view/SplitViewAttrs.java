package com.meltavex.concept.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * What a Split view paints behind its children (SplitFunctions reads and writes it): the content
 * rectangle inside the paddings, its style (a card's TOP, MIDDLE or BOTTOM part, or ALL_IN_ONE)
 * with corner radius, fill color or drawable, the background around it, and simple or complex
 * shadows. The static fields are the shared measures and colors of the news feed cards (pixels
 * for this display); the skin manager replaces the colors.
 */
public class SplitViewAttrs {

    public enum SplitStyle {
        TOP, MIDDLE, BOTTOM, ALL_IN_ONE, INVALID
    }

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private static int dp(float value) {
        return (int) (value * DENSITY + 0.5f);
    }

    public static int borderColor = 0xffd8d8d8;
    public static int topColor = Color.WHITE;
    public static int middleColor = Color.WHITE;
    public static int bottomColor = 0xfff7f7f7;
    public static int sectionColor = 0xfff2f2f2;

    public static int outerMargin = dp(8);
    public static int sidePadding = dp(10);
    public static int leftPadding = dp(10);
    public static int bottomPadding = dp(10);
    public static int middleTopPadding = dp(6);
    public static int selectedTopPadding = dp(8);
    public static int selectedBottomPadding = dp(8);
    public static int tailTopPadding = dp(6);
    public static int tailBottomPadding = dp(8);
    public static int multiImageMarginAttached = dp(2);
    public static int multiImageMarginSmall = dp(4);
    public static int multiImageMarginLarge = dp(8);

    /** The list footer card: one whole card, also while pressed. */
    public static final SplitStyle FOOTER_PRIMARY = SplitStyle.ALL_IN_ONE;
    public static final SplitStyle FOOTER_SECONDARY = SplitStyle.ALL_IN_ONE;
    /** A single content card (e.g. the user-not-found page), also while pressed. */
    public static final SplitStyle FIRST_PART = SplitStyle.ALL_IN_ONE;
    public static final SplitStyle SECOND_PART = SplitStyle.ALL_IN_ONE;

    public SplitStyle style = SplitStyle.INVALID;
    /** Style drawn while the view is pressed or selected; INVALID draws style then too. */
    public SplitStyle selectionStyle = SplitStyle.INVALID;
    public int cornerRadius;
    /** Fill of the content rect; the skin manager recolours it. */
    public int splitColor = Color.TRANSPARENT;
    public Drawable styleDrawable;
    public int backgroundColor = Color.TRANSPARENT;
    /** Outline of the content rect (SplitFunctions.setBorderColor / setBorderWidth). */
    public int strokeColor = Color.TRANSPARENT;
    public int strokeWidth;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * With a flag set, the complex shadow reaches that edge of the view instead of the content's.
     */
    public boolean leftFlag;
    public boolean topFlag;
    public boolean rightFlag;
    public boolean bottomFlag;
    public SimpleShadow leftShadow;
    public SimpleShadow topShadow;
    public SimpleShadow rightShadow;
    public SimpleShadow bottomShadow;
    public ComplexShadow complexShadow;
    /** Row type; 0 (the default) marks a row that takes the card's item click. */
    public int type;

    /**
     * Starts with no style, no paddings and no shadows; the owner sets them through
     * SplitFunctions.
     */
    public SplitViewAttrs(Context context, AttributeSet attrs) {
    }

    public int getType() {
        return type;
    }
}
