package com.meltavex.concept.android.friends.at.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Base of the horizontal lists: holds the item click listener and the empty view, which is shown
 * instead of the list while the adapter has no items.
 */
public abstract class AdapterView extends HorizontalScrollView {

    /**
     * Item taps report only the position in the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private View emptyView;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Returns true when a listener received the tap.
     */
    public boolean performItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
            return true;
        }
        return false;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyStatus();
    }

    public final View getEmptyView() {
        return emptyView;
    }

    protected abstract int getItemCount();

    protected final void updateEmptyStatus() {
        boolean empty = getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
