package com.meltavex.concept.android.view;

/**
 * A flat shadow along one edge of a Split view: bands drawn outward from the edge, band i
 * widths[i] pixels wide in colors[i] (see SplitFunctions.drawSimpleShadows).
 */
public class SimpleShadow {

    final int[] widths;
    final int[] colors;

    private SimpleShadow(int[] widths, int[] colors) {
        this.widths = widths;
        this.colors = colors;
    }

    /** colors must hold at least as many entries as widths. */
    public static SimpleShadow create(int[] widths, int[] colors) {
        if (colors.length < widths.length) {
            throw new IllegalArgumentException("a colour for each band is needed");
        }
        return new SimpleShadow(widths, colors);
    }
}
