/*
 * Image view that dims itself to 60% opacity while pressed and goes back to full opacity on
 * release.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of list rows: dimmed while pressed.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // drawableStateChanged runs on each pressed-state change, so the alpha follows the press
        // without a touch listener.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
