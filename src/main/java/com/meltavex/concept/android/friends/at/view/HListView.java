/*
 * Wraps a horizontal LinearLayout in the scroll view and fills it with one child per adapter item.
 * Children are rebuilt at once by setAdapter, setDividerWidth and setFooterDividersEnabled, and on
 * the next measure after the adapter reports a change through the observer. Each rebuild offers
 * the child already at the same index back to getView, sets its right margin and click listener,
 * drops surplus children, and updates the empty view through AdapterView.
 */
package com.meltavex.concept.android.friends.at.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list of a ListAdapter's views (the @-friend strip, recent photos). Items are laid
 * out left to right, dividerWidth pixels apart, and rebuilt when the adapter's data changes.
 */
public class HListView extends AdapterView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private int dividerWidth;
    private boolean footerDividersEnabled = true;
    /** Set by the adapter's notifications; the items are rebuilt in the next measure, as Android's adapter views do. */
    private boolean dataChanged;
    private boolean inLayout;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // a notification from getView while the items are built changes nothing more
            if (!inLayout) {
                // requestLayout leads to onMeasure, which sees this flag and rebuilds the children
                // there.
                dataChanged = true;
                updateEmptyStatus();
                requestLayout();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its later notifications from rebuilding this
            // list.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // With a null adapter getItemCount is 0, so the loop never calls getView and every
        // existing child is removed.
        layoutItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        layoutItems();
    }

    /**
     * With footer dividers disabled the last item gets no trailing gap.
     */
    public void setFooterDividersEnabled(boolean enabled) {
        this.footerDividersEnabled = enabled;
        layoutItems();
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            layoutItems();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutItems() {
        inLayout = true;
        // Cleared before building, so only a change reported after this rebuild triggers another
        // one in onMeasure.
        dataChanged = false;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // The child at index i is offered for reuse; if getView returns a different view it
            // takes that slot, so after step i the first i+1 children match the adapter.
            View recycled = i < container.getChildCount() ? container.getChildAt(i) : null;
            View child = adapter.getView(i, recycled, container);
            if (child != recycled) {
                if (recycled != null) {
                    container.removeViewAt(i);
                }
                container.addView(child, i);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // For 3 items with dividerWidth 8, margins are 8, 8, 8 with footer dividers enabled
            // and 8, 8, 0 with them disabled.
            params.rightMargin = (i < count - 1 || footerDividersEnabled) ? dividerWidth : 0;
            child.setLayoutParams(params);
            // Copied into a final local so each listener reports its own index rather than the
            // loop's last value.
            final int position = i;
            if (adapter.isEnabled(i)) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(position);
                    }
                });
            } else {
                // A reused view may still carry a listener from an earlier enabled item, so
                // disabled items have it cleared.
                child.setOnClickListener(null);
            }
        }
        // Trims from the end: 5 children and 3 items leaves the first 3.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        updateEmptyStatus();
        inLayout = false;
    }
}
