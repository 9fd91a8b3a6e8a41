/*
 * Base for the version-specific helpers: it holds the target view and declares the three
 * operations, and ViewHelperFactory.create picks an implementation for the running API level.
 */
package com.meltavex.concept.android.friends.at.view;

import android.view.View;

/**
 *
 * 抽象的 ViewHelper 
 * 这些方法的实现是特定于平台的版本的 Android OS 。
 */
public abstract class ViewHelperFactory$ViewHelper {

    protected View view;

    protected ViewHelperFactory$ViewHelper(View view) {
        this.view = view;
    }

    /**
     * 这个方法在子类中被重写去提供特殊的版本兼容这些特性。
     */
    public abstract void setScrollX(int scrollX);

    public abstract void postOnAnimation(Runnable runnable);

    public abstract boolean isHardwareAccelerated();

}
