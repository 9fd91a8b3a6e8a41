/*
 * Gives each custom XML attribute an integer id that views use when reading their layout
 * attributes, typically by listing these ids in a styleable int array passed to
 * obtainStyledAttributes and then reading the returned TypedArray. The ids sit in the app package,
 * apart from the framework's android: attributes, even where a name such as textColor or textSize
 * repeats one of them.
 */
package com.meltavex.concept.android;

/**
 * Eighty ids cover 2130771968 through 2130772047, and none is shared. The first, gifview_id, is
 * 0x7F010000, entry 0, and the last, round_background, is 0x7F01004F, entry 79.
 */
public final class R$attr {
    public static final int allowSingleTap = 2130772038;
    public static final int backgroundColor = 2130771997;
    /**
     * borderColor (2130771996) and border_color below (2130772046) are separate attributes with
     * different ids, so reading one never returns a value set in XML under the other name.
     */
    public static final int borderColor = 2130771996;
    public static final int border_color = 2130772046;
    public static final int border_width = 2130772045;
    public static final int bottomBorderSize = 2130771993;
    public static final int bottom_paint_color = 2130771989;
    public static final int clearButtonDrawable = 2130771982;
    public static final int clearButtonOffset = 2130771983;
    public static final int content = 2130772039;
    public static final int corner_radius = 2130772044;
    public static final int defaultComplexShadowType = 2130772000;
    public static final int defaultSplitStyle = 2130771999;
    public static final int delete_icon_drawable = 2130771979;
    public static final int delete_icon_margin_right = 2130771980;
    public static final int delete_icon_size = 2130771981;
    public static final int dividerWidth = 2130772026;
    public static final int endDelimiter = 2130771977;
    public static final int entries = 2130772025;
    public static final int fill = 2130771985;
    public static final int footerDividersEnabled = 2130772028;
    public static final int gifview_id = 2130771968;
    public static final int handle = 2130772041;
    public static final int head = 2130772040;
    public static final int headerDividersEnabled = 2130772027;
    public static final int horizontal_absHListViewStyle = 2130772023;
    /**
     * This attribute id differs from the dimension id of the same name in R$dimen (2131361821).
     * One names an attribute that a style can set, the other a stored size, and the two are not
     * interchangeable.
     */
    public static final int horizontal_listPreferredItemWidth = 2130772024;
    public static final int horizontal_listViewStyle = 2130772022;
    public static final int icon = 2130772043;
    public static final int img_background_default = 2130771971;
    public static final int img_background_hover = 2130771972;
    public static final int img_left = 2130771970;
    public static final int inside_interval = 2130771991;
    public static final int is_from_photo = 2130771978;
    public static final int leftBorderSize = 2130771994;
    public static final int leftOffset = 2130772037;
    public static final int max = 2130771984;
    public static final int measureWithChild = 2130772031;
    public static final int overScrollFooter = 2130772030;
    public static final int overScrollHeader = 2130772029;
    public static final int paint_width = 2130771986;
    public static final int progress_id = 2130771969;
    public static final int ptrAdapterViewBackground = 2130772019;
    public static final int ptrAnimationStyle = 2130772015;
    public static final int ptrAutoMore = 2130772007;
    public static final int ptrDrawable = 2130772009;
    public static final int ptrDrawableBottom = 2130772021;
    public static final int ptrDrawableEnd = 2130772011;
    public static final int ptrDrawableStart = 2130772010;
    public static final int ptrDrawableTop = 2130772020;
    public static final int ptrHeaderBackground = 2130772002;
    public static final int ptrHeaderSubTextColor = 2130772004;
    public static final int ptrHeaderTextAppearance = 2130772013;
    public static final int ptrHeaderTextColor = 2130772003;
    public static final int ptrListViewExtrasEnabled = 2130772017;
    /**
     * ptrMode and the other ptr-prefixed attributes take the 21 consecutive ids from 2130772001 to
     * 2130772021, so they sit together in the id range while the fields are sorted by name.
     */
    public static final int ptrMode = 2130772005;
    public static final int ptrOverScroll = 2130772012;
    public static final int ptrRefreshableViewBackground = 2130772001;
    public static final int ptrRotateDrawableWhilePulling = 2130772018;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772016;
    public static final int ptrShowIndicator = 2130772008;
    public static final int ptrShowText = 2130772006;
    public static final int ptrSubHeaderTextAppearance = 2130772014;
    public static final int radius = 2130771998;
    public static final int rawText = 2130771973;
    public static final int recycling_src = 2130772035;
    public static final int rightBorderSize = 2130771995;
    public static final int rightOffset = 2130772036;
    public static final int round_background = 2130772047;
    public static final int round_paint_color = 2130771987;
    public static final int secondary_paint_color = 2130771988;
    public static final int show_bottom = 2130771990;
    public static final int stackFromRight = 2130772032;
    public static final int startDelimiter = 2130771976;
    /**
     * textColor and textSize here are app attributes, set in XML under the app's own namespace
     * rather than as android:textColor or android:textSize.
     */
    public static final int textColor = 2130771975;
    public static final int textSize = 2130771974;
    public static final int title = 2130772042;
    public static final int topBorderSize = 2130771992;
    public static final int transcriptMode = 2130772033;
    public static final int vpiIconPageIndicatorStyle = 2130772034;
}
