package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;

/**
 * Root layout of the desktop: the fragment container (R.id.container, a StackLayout) above the
 * bottom tab bar (NewDesktopTabHost).
 */
public class BaseLayout extends LinearLayout {

    /** Called by the tab bar: a tab was chosen, or the publisher button opened or closed. */
    public interface TabItemClickListener {
        void onTabSelected(int type, Bundle data);

        void onPublisherOpened();

        void onPublisherClosed();
    }

    private StackLayout container;
    private View tabBar;
    private NewDesktopTabHost tabHost;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new StackLayout(context);
        container.setId(R.id.container);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The group fragments are shown in. */
    public final FrameLayout getContainer() {
        return container;
    }

    /** Puts the tab bar under the container, replacing any earlier one. */
    public final void setTabBar(View bar, int height) {
        if (tabBar != null) {
            removeView(tabBar);
        }
        tabBar = bar;
        if (bar != null) {
            addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /** The desktop's tab bar: shown under the container at its own height. */
    public final void setTabHost(NewDesktopTabHost host) {
        tabHost = host;
        setTabBar(host, host == null ? 0 : host.tabHeight);
    }

    public final NewDesktopTabHost getTabHost() {
        return tabHost;
    }

    public final View getTabBar() {
        return tabBar;
    }

    public final void setTabBarVisible(boolean visible) {
        if (tabBar != null) {
            tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean isTabBarVisible() {
        return tabBar != null && tabBar.getVisibility() == View.VISIBLE;
    }
}
