/*
 * Touch listener for the photo pager that zooms the image in the shown page with two fingers. Each
 * event goes first to the owner's gesture detector, and only events it leaves unconsumed reach the
 * pinch logic. baseScale and dist hold the scale and finger spacing captured at gesture start, and
 * each later move scales relative to them. The owner's isBusy and zoomedIn flags track when a
 * gesture is active and whether the image is above fit scale.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.photo.RenrenPhotoImageView;

class LbsGroupPhotoNew$6 implements View.OnTouchListener {
    private LbsGroupPhotoNew owner;
    private float baseScale;
    /**
     * Finger spacing at pinch start; 0 means not measured yet, so the next two-finger move records
     * it instead of scaling.
     */
    private float dist = 0.0f;

    LbsGroupPhotoNew$6(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        int itemIndex = this.owner.photoPager.getCurrentItem();
        FrameLayout frameLayout = (FrameLayout) this.owner.pagerAdapter.getPrimaryView();
        new StringBuilder("onTouch, itemIndex=").append(itemIndex).toString();
        // With no page shown yet the event is consumed and nothing else happens.
        if (frameLayout == null) {
            handled = true;
        } else if (this.owner.gestureDetector.onTouchEvent(event)) {
            handled = true;
        } else {
            ImageView child = (ImageView) frameLayout.getChildAt(0);
            // Raw MotionEvent action codes: 0 down, 1 up, 2 move, 5 pointer down, 6 pointer up.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case 0: {
                    // A touch while the translate listener reports a translation in progress only
                    // clears that state and is consumed.
                    if (this.owner.translateListener != null && this.owner.translateListener.isTranslating()) {
                        this.owner.translateListener.setTranslating(false);
                        return true;
                    }
                    if (child != null) {
                        this.dist = 0.0f;
                        this.baseScale = ((RenrenPhotoImageView) child).getCurrentScale();
                    }
                    this.owner.isBusy = true;
                    // Returning false leaves the down event to the view's own handling, so page
                    // swiping can still start.
                    return false;
                }
                case 1:
                    break;
                case 5: {
                    if (child != null && child instanceof RenrenPhotoImageView) {
                        this.dist = 0.0f;
                        this.baseScale = ((RenrenPhotoImageView) child).getCurrentScale();
                        if (event.getPointerCount() == 2) {
                            float dx = event.getX(0) - event.getX(1);
                            float dy = event.getY(0) - event.getY(1);
                            float distance = (float) Math.sqrt(dx * dx + dy * dy);
                            if (this.dist == 0.0f) {
                                this.dist = distance;
                            }
                            return true;
                        }
                    }
                    this.owner.isBusy = true;
                }
                // falls through: a further pointer is handled like a move
                case 2: {
                    if (child != null && event.getPointerCount() == 2 && child instanceof RenrenPhotoImageView) {
                        float dx = event.getX(0) - event.getX(1);
                        float dy = event.getY(0) - event.getY(1);
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        if (this.dist == 0.0f) {
                            this.dist = distance;
                        } else {
                            // With baseScale 1.0, a starting spacing of 200 px and a current
                            // spacing of 300 px, the ratio is 1.5 and the image scales to 1.5. The
                            // pivot dx + getX(1) equals getX(0), the first finger.
                            float ratio = distance / this.dist;
                            ((RenrenPhotoImageView) child).scaleAt(this.baseScale * ratio, dx + event.getX(1), dy + event.getY(1));
                            if (this.baseScale * ratio > ((RenrenPhotoImageView) child).getFitScale()) {
                                this.owner.zoomedIn = true;
                            }
                        }
                        return true;
                    }
                    break;
                }
                case 6: {
                    this.owner.isBusy = false;
                    float scaledWidth = ((RenrenPhotoImageView) child).getImageWidth() * ((RenrenPhotoImageView) child).getCurrentScale();
                    // The image is animated back only if it ends narrower than both the screen and
                    // its natural width; the target is the fit scale capped at 1, pivoting at the
                    // screen centre.
                    if (scaledWidth < this.owner.screenWidth && scaledWidth < ((RenrenPhotoImageView) child).getImageWidth()) {
                        float targetScale = ((RenrenPhotoImageView) child).getFitScale() > 1.0f ? 1.0f
                                : ((RenrenPhotoImageView) child).getFitScale();
                        ((RenrenPhotoImageView) child).animateScale(targetScale, this.owner.screenWidth / 2.0f, this.owner.screenHeight / 2.0f, 200.0f);
                        this.owner.zoomedIn = false;
                    }
                    return false;
                }
                default:
                    return false;
            }
            // Up events and unhandled actions reaching here clear isBusy and leave the event
            // unconsumed.
            this.owner.isBusy = false;
            handled = false;
        }

        return handled;
    }
}
