/*
 * setViewPager registers the indicator as the pager's page-change listener, and
 * notifyDataSetChanged builds one oval dot per page. Page changes from swiping come back through
 * onPageSelected, which moves the highlight and forwards the event to the optional listener.
 * setCurrentItem is the one place that records selectedIndex, moves the pager when needed and sets
 * each dot's alpha, so pager and dots stay in step either way. A pager has to be bound before
 * notifyDataSetChanged or setCurrentItem are called.
 */
package com.meltavex.concept.android.profile.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.meltavex.concept.android.R;

/**
 * Row of page marks under the cover pager: one dot per page, the current one opaque. Bound to a
 * ViewPager whose adapter implements IconPagerAdapter; it forwards page changes to an optional
 * listener.
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Dot diameter in dp; converted to pixels by screen density and also used for the spacing.
     */
    private static final int DOT_DP = 6;

    private final IcsLinearLayout iconsLayout;
    private ViewPager viewPager;
    private OnPageChangeListener listener;
    private int selectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new IcsLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
        addView(iconsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the dots are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager stops sending page events to this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // Thrown before any field changes, so a failed bind leaves the old pager in place.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void notifyDataSetChanged() {
        iconsLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getCount() : adapter.getCount();
        // At density 2.0 a dot is 12 px wide with 6 px margins on each side, so every dot takes 24
        // px of the row.
        int size = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            shape.setSize(size, size);
            dot.setImageDrawable(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            params.gravity = android.view.Gravity.CENTER_VERTICAL;
            iconsLayout.addView(dot, params);
        }
        // Keeps the previous selection within the new page count; with no pages it becomes -1,
        // which Math.max below turns into 0.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // An IconPagerAdapter's own current position wins over the pager's; a value outside the
        // pages falls back to the kept selection.
        int current = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getCurrentPosition() : viewPager.getCurrentItem();
        setCurrentItem(current >= 0 && current < count ? current : Math.max(selectedIndex, 0));
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // The pager is only moved when it shows another page, so a call coming from onPageSelected
        // does not set the item again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        int count = iconsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = iconsLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            // The selected dot is fully opaque and the others are drawn at 40 percent.
            child.setAlpha(selected ? 1f : 0.4f);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        iconsLayout.removeAllViews();
        // The pager stays bound; a later notifyDataSetChanged rebuilds the dots.
        selectedIndex = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are updated before the event is forwarded, so the listener sees them already in
        // step.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
