/*
 * Abstract Button base whose three constructors each call the subclass hook setupView right after
 * the superclass constructor, so setupView runs before any subclass field initializers; applyTheme
 * is a second hook for subclasses.
 */
package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public abstract class BaseThemeButton extends Button{
    public BaseThemeButton(Context context) {
        super(context);
        setupView();
    }

    public BaseThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BaseThemeButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    protected abstract void setupView();

    protected abstract void applyTheme();

}
