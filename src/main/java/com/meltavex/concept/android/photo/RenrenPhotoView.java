/*
 * Photo view that turns short, mostly vertical drags into show or hide info events and passes
 * every touch-move callback on to an outside listener. Each constructor registers this object with
 * the base class through super.setOnPhotoTouchMoveListener, because the override below only stores
 * the outside listener.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenrenPhotoView extends RenrenPhotoBaseView implements PhotoViewAttacher.OnPhotoTouchMoveListener {
    private static final float swipeThreshold = 30;
    private static final float edgeThreshold = 30;
    private PhotoViewAttacher.OnPhotoTouchMoveListener touchMoveListener;
    private IShowOrHideInfoListener infoListener;
    public RenrenPhotoView(Context context) {
        super(context);
        super.setOnPhotoTouchMoveListener(this);
    }
    public RenrenPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPhotoTouchMoveListener(this);
    }
    public RenrenPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnPhotoTouchMoveListener(this);
    }
    @Override
    public final void onPhotoTouchMove(View view, float dx,
            float dy, boolean topEdgeHit, boolean bottomEdgeHit) {
        String message = "dx = " + dx + " dy = " + dy + " isTopEdge = " + topEdgeHit + " isBottomEdge = " + bottomEdgeHit;
        // Only drags with |dx| ≤ 30 and a larger vertical part count: dy 40 with the bottom edge
        // hit shows info, dy 40 otherwise or dy −40 hides it, and dy 20 does nothing.
        if (infoListener != null && dx >= -swipeThreshold && dx <= swipeThreshold) {
            if (Math.abs(dy) > Math.abs(dx)) {
                if (dy >= swipeThreshold && bottomEdgeHit) {
                    infoListener.onShowInfo();
                } else if (dy >= swipeThreshold && !bottomEdgeHit) {
                    infoListener.onHideInfo();
                } else if (dy <= -swipeThreshold) {
                    infoListener.onHideInfo();
                }
            }
        }
        // Forwarded after the info handling, whatever it decided.
        if (touchMoveListener != null) {
            touchMoveListener.onPhotoTouchMove(view, dx, dy, topEdgeHit, bottomEdgeHit);
        }
    }

    /**
     * Stores the listener here instead of replacing this object in the base class, so the info
     * logic keeps running.
     */
    @Override
    public void setOnPhotoTouchMoveListener(PhotoViewAttacher.OnPhotoTouchMoveListener listener) {
        touchMoveListener = listener;
    }

    public void setIShowOrHideInfoListener(IShowOrHideInfoListener lis) {
        infoListener = lis;
    }

    public interface IShowOrHideInfoListener {
        public void onHideInfo();

        public void onShowInfo();
    }
}
