package com.meltavex.concept.android.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The zoom between the tapped thumbnail and the full-screen viewer. The thumbnail's bitmap is shown
 * in the transition image, which grows from the thumbnail's place on screen to the fitted full
 * size while the background fades in (enter); exit runs the other way. Subclasses hear the start
 * and end of both.
 */
public abstract class RenrenPhotoAnimation {
    private final Activity activity;
    private final View background;
    private final View content;
    private final RenrenPhotoImageView transitionView;
    private final Bitmap bitmap;
    private final long enterDuration;
    private final long exitDuration;
    private Rect thumbRect;

    public RenrenPhotoAnimation(Activity activity, View background, View content,
            RenrenPhotoImageView transitionView, Bitmap bitmap, long enterDuration, long exitDuration) {
        this.activity = activity;
        this.background = background;
        this.content = content;
        this.transitionView = transitionView;
        this.bitmap = bitmap;
        this.enterDuration = enterDuration;
        this.exitDuration = exitDuration;
    }

    public abstract void onEnterAnimationStart();

    public abstract void onEnterAnimationEnd();

    public abstract void onExitAnimationStart();

    public abstract void onExitAnimationEnd();

    /** Zooms in from the thumbnail at thumbRect (screen coordinates). */
    public void startEnterAnimation(final Rect thumbRect) {
        this.thumbRect = thumbRect;
        transitionView.setImageBitmap(bitmap);
        transitionView.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.INVISIBLE);
        }
        onEnterAnimationStart();
        // wait for the layout so the full-size place is known
        transitionView.post(new Runnable() {
            public void run() {
                RenrenPhotoAnimation.this.run(0f, 1f, enterDuration, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (content != null) {
                            content.setVisibility(View.VISIBLE);
                        }
                        onEnterAnimationEnd();
                    }
                });
            }
        });
    }

    /** Zooms back to the thumbnail, or fades out when its place is unknown. */
    public void startExitAnimation() {
        onExitAnimationStart();
        if (content != null) {
            content.setVisibility(View.INVISIBLE);
        }
        transitionView.setImageBitmap(bitmap);
        transitionView.setVisibility(View.VISIBLE);
        run(1f, 0f, exitDuration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transitionView.setVisibility(View.GONE);
                onExitAnimationEnd();
            }
        });
    }

    private void run(float from, float to, long duration, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /** progress 0: on the thumbnail, 1: full size. */
    private void apply(float progress) {
        if (background != null) {
            background.setAlpha(progress);
        }
        int[] location = new int[2];
        transitionView.getLocationOnScreen(location);
        int width = transitionView.getWidth();
        int height = transitionView.getHeight();
        if (thumbRect == null || width == 0 || height == 0 || bitmap == null) {
            transitionView.setAlpha(progress);
            return;
        }
        // the bitmap is fitted inside the view: find its full-size rectangle
        float fit = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float fullW = bitmap.getWidth() * fit;
        float fullH = bitmap.getHeight() * fit;
        // take out the view's own translation and scale so the untransformed centre is used
        float fullCx = location[0] - transitionView.getTranslationX()
                - transitionView.getPivotX() * (1 - transitionView.getScaleX()) + width / 2f;
        float fullCy = location[1] - transitionView.getTranslationY()
                - transitionView.getPivotY() * (1 - transitionView.getScaleY()) + height / 2f;
        float scale = Math.max(thumbRect.width() / fullW, thumbRect.height() / fullH);
        float s = scale + (1 - scale) * progress;
        transitionView.setPivotX(width / 2f);
        transitionView.setPivotY(height / 2f);
        transitionView.setScaleX(s);
        transitionView.setScaleY(s);
        transitionView.setTranslationX((thumbRect.exactCenterX() - fullCx) * (1 - progress));
        transitionView.setTranslationY((thumbRect.exactCenterY() - fullCy) * (1 - progress));
        transitionView.setAlpha(1f);
    }

    public Activity getActivity() {
        return activity;
    }
}
