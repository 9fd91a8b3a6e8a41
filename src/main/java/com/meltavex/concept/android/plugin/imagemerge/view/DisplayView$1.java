/*
 * Frame step for an animated zoom: each run computes the user scale for the elapsed time and
 * applies it through the owner's zoomAt about a fixed point. It then reposts itself on the owner's
 * handler until the duration has passed.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

class DisplayView$1 implements Runnable {
   final private DisplayView owner;
   final private float duration;
   final private long start;
   final private float startScale;
   final private float stepScale;
   final private float targetX;
   final private float targetY;
   
    DisplayView$1(DisplayView owner, float duration, long startPoint, float scale, float step, float targetX, float targetY) {
        this.owner = owner;
        this.duration = duration;
        start = startPoint;
        startScale = scale;
        stepScale = step;
        this.targetX = targetX;
        this.targetY = targetY;
    }
    
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds are capped at the duration, so the last frame lands exactly on
        // startScale + stepScale × duration; e.g. 1 to 2 over 120 ms gives 1.5 at 60 ms.
        float curStep = Math.min(this.duration, now - this.start);
        float curScale = this.startScale + (this.stepScale * curStep);
        this.owner.zoomAt(curScale, this.targetX, this.targetY, null);
        if (curStep < this.duration) {
            this.owner.handler.post(this);
        }
    }
    
}
