/*
 * Gesture listener for the photo pager that applies taps, scrolls and flings to the image in the
 * shown page. A confirmed single tap closes the activity. A double tap switches between fit scale
 * and three times the current scale, keeping the owner's zoomedIn flag in step. Scrolls either pan
 * the image or return false so the drag reaches the pager, and vertical flings start an animated
 * translation reported to the translate state listener. The double-tap, scroll and fling handlers
 * find the page through the adapter's primary view and use its first child.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.concept.android.photo.RenrenPhotoImageView;
import com.meltavex.concept.android.photo.TranslateStateListener;

public class LbsGroupPhotoNew$MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
    private LbsGroupPhotoNew owner;
    private Activity activity;
    private TranslateStateListener translateStateListener;

    public LbsGroupPhotoNew$MySimpleGesture(LbsGroupPhotoNew lbsGroupPhotoNew, Activity activity, TranslateStateListener listener) {
        this.owner = lbsGroupPhotoNew;
        this.translateStateListener = listener;
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // GestureDetector confirms a single tap only after the double-tap window passes, so a
        // double tap does not also close the activity.
        this.activity.finish();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean result = false;
        FrameLayout frameLayout = (FrameLayout) this.owner.pagerAdapter.getPrimaryView();
        if (frameLayout != null) {
            View childAt = frameLayout.getChildAt(0);
            if (childAt instanceof RenrenPhotoImageView) {
                RenrenPhotoImageView renrenPhotoImageView = (RenrenPhotoImageView) childAt;
                // If zoomed in, the image returns to fit scale; otherwise it goes to three times
                // its current scale, for example 0.5 to 1.5, pivoting at the tap point.
                if (this.owner.zoomedIn) {
                    renrenPhotoImageView.animateScaleAt(1.0f * renrenPhotoImageView.getFitScale(), event.getX(), event.getY(), 200.0f);
                    this.owner.zoomedIn = false;
                } else {
                    renrenPhotoImageView.animateScaleAt(3.0f * renrenPhotoImageView.getCurrentScale(), event.getX(), event.getY(), 200.0f);
                    this.owner.zoomedIn = true;
                }
            }
            // Any shown page consumes the double tap, even when its first child is not a photo
            // view.
            result = true;
        }
        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result;
        FrameLayout frameLayout = (FrameLayout) this.owner.pagerAdapter.getPrimaryView();
        if (frameLayout == null) {
            result = true;
        } else {
            View childAt = frameLayout.getChildAt(0);
            if (childAt != null && childAt instanceof RenrenPhotoImageView) {
                RenrenPhotoImageView photoView = (RenrenPhotoImageView) childAt;
                float[] matrixValues = new float[9];
                photoView.getImageMatrix().getValues(matrixValues);
                float imageWidth = photoView.getCurrentScale() * photoView.getImageWidth();
                float imageHeight = photoView.getCurrentScale() * photoView.getImageHeight();
                // If the whole image fits on screen, a mostly vertical drag moves it vertically
                // only, and a mostly horizontal one returns false so the drag falls through to the
                // pager.
                if (((int) imageWidth) <= this.owner.screenWidth && ((int) imageHeight) <= this.owner.screenHeight) {
                    if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                        photoView.translateImage(0.0f, -distanceY);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    // Android matrix entries 2 and 5 are the x and y translation, giving the
                    // image's left and top edges; right and bottom add the scaled size.
                    float left = matrixValues[2];
                    float top = matrixValues[5];
                    float bottom = top + imageHeight;
                    float right = imageWidth + left;
                    Rect rect = new Rect();
                    photoView.getGlobalVisibleRect(rect);
                    if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                        // A mostly vertical drag pans vertically unless the listener refuses, in
                        // which case onTranslateBlocked is called; either way the drag is
                        // consumed.
                        if (this.translateStateListener == null) {
                            photoView.translateImage(0.0f, -distanceY);
                        } else if (this.translateStateListener.canTranslate()) {
                            photoView.translateImage(0.0f, -distanceY);
                        } else {
                            this.translateStateListener.onTranslateBlocked();
                        }
                        result = true;
                    } else if (distanceX > 0.0f) {
                        if (right <= this.owner.screenWidth) {
                            photoView.center(true, false);
                            result = super.onScroll(e1, e2, distanceX, distanceY);
                        } else if (rect.left > 0) {
                            result = super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                            // Vertical movement is dropped if the image is shorter than the
                            // screen, or if it would lift the bottom edge above the screen bottom
                            // or push the top edge below 0.
                            if (imageHeight < this.owner.screenHeight) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else if (distanceY > 0.0f && bottom <= this.owner.screenHeight) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else if (distanceY < 0.0f && top >= 0.0f) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else {
                                photoView.translateImage(-distanceX, -distanceY);
                            }
                            result = true;
                        }
                    } else if (distanceX < 0.0f) {
                        // Mirror of the leftward case: a left edge at or right of 0, or a visible
                        // rect ending before the screen's right edge, hands the drag to the pager.
                        if (left >= 0.0f) {
                            result = super.onScroll(e1, e2, distanceX, distanceY);
                        } else if (rect.right < this.owner.screenWidth) {
                            result = super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                            if (imageHeight < this.owner.screenHeight) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else if (distanceY > 0.0f && bottom <= this.owner.screenHeight) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else if (distanceY < 0.0f && top >= 0.0f) {
                                photoView.translateImage(-distanceX, 0.0f);
                            } else {
                                photoView.translateImage(-distanceX, -distanceY);
                            }
                            result = true;
                        }
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;
        FrameLayout frameLayout = (FrameLayout) this.owner.pagerAdapter.getPrimaryView();
        if (frameLayout == null) {
            result = true;
        } else {
            View childAt = frameLayout.getChildAt(0);
            if (childAt != null && childAt instanceof RenrenPhotoImageView) {
                RenrenPhotoImageView renrenPhotoImageView = (RenrenPhotoImageView) childAt;
                // Only mostly vertical flings with a listener set animate: the listener is told
                // the translation started and is marked translating before animateTranslate runs
                // with velocityY.
                if (!(renrenPhotoImageView == null || Math.abs(velocityX) > Math.abs(velocityY) || this.translateStateListener == null)) {
                    new StringBuilder("Math.abs(velocityX)=").append(Math.abs(velocityX)).append(",Math.abs(velocityY)=").append(Math.abs(velocityY)).toString();
                    this.translateStateListener.onTranslateStart();
                    this.translateStateListener.setTranslating(true);
                    renrenPhotoImageView.animateTranslate(0.0f, velocityY, 1000.0f, this.translateStateListener);
                }
            }
            // Once a page is shown the fling is left unconsumed, whether or not an animation
            // started.
            result = false;
        }
        return result;
    }
}
