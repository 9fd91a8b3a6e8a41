package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image tile that darkens while pressed, the tap feedback of a clickable tile (the "more" tile
 * after a row of photos).
 */
public class CustomImageView extends ImageView {

    private static final int PRESSED_TINT = Color.argb(0x55, 0, 0, 0);

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
