package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.meltavex.concept.android.ui.base.fragment.FragmentManager;

/**
 * Fragment container that keeps one child: the view added last. FragmentManager sets the
 * animation type before each add; PUSH slides the new view in from the right, POP from the left,
 * NOTHING shows it at once. The views below are taken out of the layout (their fragments keep
 * them and add them again on BACK).
 */
public class StackLayout extends FrameLayout {

    /** Lets the hosting fragment turn the requested animation into another one (tab order). */
    public interface ViewAnimationSetListener {
        FragmentManager.AnimationType mapAnimationType(FragmentManager.AnimationType type);
    }

    private static final int DURATION = 250;

    private FragmentManager.AnimationType animationType = FragmentManager.AnimationType.NOTHING;
    private boolean animationEnabled = true;
    private ViewAnimationSetListener viewAnimationSetListener;

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationType(FragmentManager.AnimationType type) {
        this.animationType = type == null ? FragmentManager.AnimationType.NOTHING : type;
    }

    public FragmentManager.AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void setViewAnimationSetListener(ViewAnimationSetListener listener) {
        this.viewAnimationSetListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the newest view stays; the ones below belong to fragments now hidden.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v != child) {
                v.clearAnimation();
                removeViewAt(i);
            }
        }
        FragmentManager.AnimationType type = animationType;
        if (viewAnimationSetListener != null) {
            type = viewAnimationSetListener.mapAnimationType(type);
        }
        animationType = FragmentManager.AnimationType.NOTHING;
        if (!animationEnabled || type == null || type == FragmentManager.AnimationType.NOTHING) {
            return;
        }
        float from = type == FragmentManager.AnimationType.PUSH ? 1f : -1f;
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        in.setDuration(DURATION);
        child.startAnimation(in);
    }
}
