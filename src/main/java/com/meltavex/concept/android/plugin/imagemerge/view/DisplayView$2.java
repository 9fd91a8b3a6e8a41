/*
 * Frame step for animating the owner's user matrix between two states. Each run linearly
 * interpolates translation and uniform scale from animateFrom by per-millisecond steps, rebuilds
 * userMatrix, refreshes the display matrix and redraws. It reposts itself until the duration is
 * reached. animateFrom is read on every frame, so it must not change while the animation runs.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.graphics.Matrix;

class DisplayView$2 implements Runnable {
   final private DisplayView owner;
   final private long start;
   final private Matrix animateFrom;
   final private float [] animateStep;
   final private float duration;
   
    DisplayView$2(DisplayView owner, float duration, long startPoint, Matrix animateFrom, float[] step) {
        this.owner = owner;
        this.duration = duration;
        start = startPoint;
        this.animateFrom = animateFrom;
        animateStep = step;
    }
    
    public void run() {
        long now = System.currentTimeMillis();
        // Capping at the duration makes the final frame equal the target; e.g. X from 0 to 300
        // over 150 ms gives a step of 2 and X = 100 at 50 ms.
        float curStep = Math.min(this.duration, now - this.start);
        float curX = this.owner.getMatrixValue(this.animateFrom, Matrix.MTRANS_X) + (this.animateStep[Matrix.MTRANS_X] * curStep);
        float curY = this.owner.getMatrixValue(this.animateFrom, Matrix.MTRANS_Y) + (this.animateStep[Matrix.MTRANS_Y] * curStep);
        float curScale = this.owner.getMatrixValue(this.animateFrom, Matrix.MSCALE_X) + (this.animateStep[Matrix.MSCALE_X] * curStep);
        // Scale comes before translation, as in animateFrom and animateTo, so the scale does not
        // multiply the offset again; e.g. scale 2 and offset 10 place the offset at 10.
        this.owner.userMatrix.reset();
        this.owner.userMatrix.postScale(curScale, curScale);
        this.owner.userMatrix.postTranslate(curX, curY);
        this.owner.updateDisplayMatrix();
        this.owner.invalidate();
        if (curStep < this.duration) {
            this.owner.handler.post(this);
        }
    }
}
