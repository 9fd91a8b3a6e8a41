/*
 * Holds a translation, rotation and scale and applies them to a Canvas or a Matrix. Rotation
 * stores degrees followed by the pivot's x and y, and the defaults leave drawing unchanged.
 */
package com.meltavex.concept.android.img;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class TRS {
    private float[] rotation;
    private float[] scale;
    private float[] translation;

    public TRS() {
        super();
        this.rotation = new float[]{0f, 0f, 0f};
        this.translation = new float[]{0f, 0f};
        this.scale = new float[]{1f, 1f};
    }

    private void applyToMatrix(Matrix matrix) {
        if(matrix != null) {
            // post* calls append after the matrix's existing transform, so points are translated,
            // then rotated about the pivot, then scaled.
            matrix.postTranslate(this.translation[0], this.translation[1]);
            matrix.postRotate(this.rotation[0], this.rotation[1], this.rotation[2]);
            matrix.postScale(this.scale[0], this.scale[1]);
        }
    }

    public final void applyToCanvas(Canvas canvas) {
        if(canvas != null) {
            // Canvas calls pre-concatenate, so drawn content is effectively scaled first, then
            // rotated, then translated, which is the reverse of applyToMatrix.
            canvas.translate(this.translation[0], this.translation[1]);
            canvas.rotate(this.rotation[0], this.rotation[1], this.rotation[2]);
            canvas.scale(this.scale[0], this.scale[1]);
        }
    }
}
