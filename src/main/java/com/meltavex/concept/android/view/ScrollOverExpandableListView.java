/*
 * Adds to ExpandableListView a pull-to-refresh header and a load-more footer, each built in code
 * as a progress wheel and a text, and reports them through ScrollOverListView.OnPullDownListener.
 * onTouchEvent tracks a downward drag from the top to arm a refresh, and refresh and loadMore call
 * the listener. The owner must then call refreshComplete, notifyLoadMoreComplete or
 * refreshErrorMessage to clear the flags, or no further refresh or load starts. The list installs
 * itself as its own scroll listener and forwards events to the one set from outside.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ExpandableListView with the pull-to-refresh header and load-more footer of ScrollOverListView
 * (same listener, same texts). getState tells a pull in progress (STATE_PULLING) and a running
 * refresh (STATE_REFRESHING) from rest (STATE_IDLE).
 */
public class ScrollOverExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * The header and footer texts are fixed here rather than read from resources; TEXT_ERROR is
     * used only when a failure comes with no message.
     */
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，请重试";

    private ScrollOverListView.OnPullDownListener pullDownListener;
    private AbsListView.OnScrollListener scrollListener;
    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final LinearLayout footerView;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private int state = STATE_IDLE;
    private boolean loadingMore;
    private boolean footerEnabled;
    private boolean autoFetchMore;
    private int fetchAhead = 1;
    private int firstItemIndex;
    /**
     * -1 means no drag start is recorded; a pull counts only from a y taken while the first
     * position is visible.
     */
    private float downY = -1;
    private boolean pulledEnough;
    private final int pullThreshold;

    public ScrollOverExpandableListView(Context context) {
        this(context, null);
    }

    public ScrollOverExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public ScrollOverExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels, so at density 2 a drag of more than 120 px arms the refresh.
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = newBar(context);
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerText = (TextView) headerView.getChildAt(1);
        headerView.setVisibility(View.GONE);
        // The header and footer are added wrapped and not selectable, and both start hidden, so
        // the list looks plain until a pull or setShowFooter.
        addHeaderView(wrap(headerView), null, false);

        footerView = newBar(context);
        footerProgress = (ProgressBar) footerView.getChildAt(0);
        footerText = (TextView) footerView.getChildAt(1);
        footerText.setText(TEXT_MORE);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(wrap(footerView), null, false);
        // This must call super, because the override below only stores the outside listener; it
        // keeps the list itself receiving scroll events for auto-fetch.
        super.setOnScrollListener(this);
    }

    /**
     * Child 0 is the progress wheel and child 1 the text; the constructor reads them back by
     * index, so this order must stay.
     */
    private static LinearLayout newBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        bar.addView(progress);
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * The holder stays in the list as the row while the inner bar is toggled, so hiding the bar
     * shrinks the row instead of removing it.
     */
    private static View wrap(View bar) {
        LinearLayout holder = new LinearLayout(bar.getContext());
        holder.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setOnPullDownListener(ScrollOverListView.OnPullDownListener listener) {
        this.pullDownListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getState() {
        return state;
    }

    public void refresh() {
        // A second refresh while one runs is ignored, and so is any refresh with no listener to
        // notify.
        if (state == STATE_REFRESHING || pullDownListener == null) {
            return;
        }
        state = STATE_REFRESHING;
        headerView.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(TEXT_REFRESHING);
        setSelection(0);
        pullDownListener.onRefresh();
    }

    public void refreshComplete() {
        state = STATE_IDLE;
        headerProgress.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }

    public void notifyLoadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(TEXT_MORE);
    }

    /** Ends a refresh or load that failed; the message shows in the header. */
    public void refreshErrorMessage(String message) {
        state = STATE_IDLE;
        loadingMore = false;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(TEXT_MORE);
        // A null or empty message falls back to TEXT_ERROR, and the header is left visible until a
        // later touch release or refreshComplete hides it.
        headerText.setText(message == null || message.length() == 0 ? TEXT_ERROR : message);
        headerView.setVisibility(View.VISIBLE);
    }

    public void refreshError(String message) {
        refreshErrorMessage(message);
    }

    public void refreshError(int messageId) {
        refreshErrorMessage(getResources().getString(messageId));
    }

    public void setHideFooter() {
        // loadMore checks footerEnabled rather than the view's visibility, so hiding the footer
        // also stops auto-fetch.
        footerEnabled = false;
        footerView.setVisibility(View.GONE);
    }

    public void setShowFooter() {
        footerEnabled = true;
        footerView.setVisibility(View.VISIBLE);
    }

    /** With enable, load-more starts by itself when the last item is within ahead rows. */
    public void enableAutoFetchMore(boolean enable, int ahead) {
        autoFetchMore = enable;
        fetchAhead = Math.max(ahead, 0);
    }

    /** The first visible row, as an outside scroll listener reports it. */
    public void setFirstItemIndex(int index) {
        firstItemIndex = index;
    }

    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /** The list reached (or came near) its end: load more when the footer offers it. */
    public void onScrollToEnd() {
        loadMore();
    }

    /** A new skin: the rows are drawn again with its colors. */
    public void applySkin() {
        invalidateViews();
    }

    private void loadMore() {
        // Load-more needs the footer shown, no load already running, no refresh running and a
        // listener; otherwise taps, onScrollToEnd and auto-fetch do nothing.
        if (!footerEnabled || loadingMore || state == STATE_REFRESHING || pullDownListener == null) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(TEXT_LOADING);
        pullDownListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The header and footer holders count as list items, so a totalItemCount above fixedRows
        // means at least one real row is present.
        int fixedRows = getHeaderViewsCount() + getFooterViewsCount();
        // With fetchAhead 1, a total of 12 with the first visible row at 8 and 3 visible gives 11
        // >= 11, so loading starts one row before the end.
        if (autoFetchMore && totalItemCount > fixedRows
                && firstVisibleItem + visibleItemCount >= totalItemCount - fetchAhead) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDownListener != null && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag is armed only if it starts with the first position visible; otherwise
                // ACTION_MOVE arms it later, once scrolling back reaches that position.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                pulledEnough = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > 0) {
                    state = STATE_PULLING;
                    // The distance is measured from the arming point, so 121 px down at density 2
                    // switches the text to release, and dragging back under the threshold switches
                    // it back.
                    pulledEnough = ev.getY() - downY > pullThreshold;
                    headerView.setVisibility(View.VISIBLE);
                    headerText.setText(pulledEnough ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release past the threshold refreshes; a cancel or a short pull hides the
                // header and returns to idle.
                if (pulledEnough && ev.getAction() == MotionEvent.ACTION_UP) {
                    refresh();
                } else {
                    state = STATE_IDLE;
                    headerView.setVisibility(View.GONE);
                }
                downY = -1;
                pulledEnough = false;
                break;
            default:
                break;
            }
        }
        // The event always reaches the list's own handling as well, so scrolling and clicks keep
        // working during a pull.
        return super.onTouchEvent(ev);
    }
}
