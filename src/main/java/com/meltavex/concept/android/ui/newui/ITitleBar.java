/*
 * Contract for a title bar: an implementation builds the left, title and right views inside the
 * given layouts and attaches the finished bar to a parent.
 */
package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ITitleBar {
    public View createLeftView(Context c, ViewGroup leftLayout);
    public View createTitleView(Context c, ViewGroup titleLayout);
    public View createRightView(Context c, ViewGroup rightLayout);
    public void bindTitleBar(ViewGroup parent);
}
