/*
 * Options object with an animate flag and source and target matrices; its constructor assigns no
 * fields.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.graphics.Matrix;

class DisplayView$Options {

    public boolean animate;
    public Matrix fromMatrix = null;
    public Matrix toMatrix = null;
    private DisplayView owner;

    private DisplayView$Options(DisplayView view) {
    }
}
