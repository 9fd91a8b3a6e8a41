package com.meltavex.concept.android.view;

/**
 * A flat shadow along one edge of a Split view's content: bands of widths[i] pixels in colors[i],
 * the first band next to the content (see SplitFunctions.drawSimpleShadows).
 */
public class SimpleShadow {
    public final int[] widths;
    public final int[] colors;

    private SimpleShadow(int[] widths, int[] colors) {
        this.widths = widths;
        this.colors = colors;
    }

    /**
     * colors needs at least as many entries as widths.
     */
    public static SimpleShadow create(int[] widths, int[] colors) {
        if (widths == null || colors == null || colors.length < widths.length) {
            throw new IllegalArgumentException("a color is needed for each width");
        }
        return new SimpleShadow(widths, colors);
    }
}
