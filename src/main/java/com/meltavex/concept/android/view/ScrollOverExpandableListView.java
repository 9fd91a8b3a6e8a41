package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The expandable list twin of ScrollOverListView (same ScrollOverListView.OnPullDownListener):
 * pulling the top down past a threshold calls onRefresh, the footer (a tap, or reaching the end
 * with auto fetch on) calls onLoadMore; the screen ends each with refreshComplete /
 * notifyLoadMoreComplete, or refreshError. Scroll listeners set by screens report the first
 * visible row (setFirstItemIndex) and the end of the list (onScrollToEnd).
 */
public class ScrollOverExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** getState: no header showing. */
    public static final int STATE_NORMAL = 0;
    /** getState: the header shows (pulled down or refreshing). */
    public static final int STATE_HEADER_SHOWN = 1;

    private int firstItemIndex;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，请重试";

    private ScrollOverListView.OnPullDownListener pullDownListener;
    private AbsListView.OnScrollListener scrollListener;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean headerEnabled = true;
    private boolean footerEnabled;
    private boolean autoFetchMore;
    private int fetchAhead = 1;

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
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = newBar(context);
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerText = (TextView) headerView.getChildAt(1);
        headerView.setVisibility(View.GONE);
        addHeaderView(wrap(headerView), null, false);

        footerView = newBar(context);
        footerProgress = (ProgressBar) footerView.getChildAt(0);
        footerText = (TextView) footerView.getChildAt(1);
        footerText.setText(TEXT_MORE);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(wrap(footerView), null, false);

        super.setOnScrollListener(this);
    }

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

    /** A header or footer row must stay in the list; hiding happens inside it. */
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

    /** Shows the header as refreshing and asks the listener for fresh data. */
    public void refresh() {
        if (refreshing || pullDownListener == null) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(TEXT_REFRESHING);
        setSelection(0);
        pullDownListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }

    public void notifyLoadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(TEXT_MORE);
    }

    /** Ends a refresh or load that failed; the message shows in the header. */
    public void refreshError(String message) {
        refreshing = false;
        loadingMore = false;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(TEXT_MORE);
        headerText.setText(message == null || message.length() == 0 ? TEXT_ERROR : message);
        headerView.setVisibility(headerEnabled ? View.VISIBLE : View.GONE);
    }

    public void refreshError(int messageRes) {
        refreshError(getContext().getString(messageRes));
    }

    public void refreshErrorMessage(String message) {
        refreshError(message);
    }

    public int getState() {
        return headerView.getVisibility() == View.VISIBLE ? STATE_HEADER_SHOWN : STATE_NORMAL;
    }

    /** The first visible row, as the screen's scroll listener reports it; pulls start at row 0. */
    public void setFirstItemIndex(int index) {
        firstItemIndex = index;
    }

    /** The last row came into view: loads more when auto fetch is on. */
    public void onScrollToEnd() {
        if (autoFetchMore) {
            loadMore();
        }
    }

    /** Redraws the rows in the colours of the skin just set. */
    public void applySkin() {
        invalidateViews();
    }

    public void setHideFooter() {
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

    private void loadMore() {
        if (!footerEnabled || loadingMore || refreshing || pullDownListener == null) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(TEXT_LOADING);
        pullDownListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        firstItemIndex = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int fixedRows = getHeaderViewsCount() + getFooterViewsCount();
        if (autoFetchMore && totalItemCount > fixedRows
                && firstVisibleItem + visibleItemCount >= totalItemCount - fetchAhead) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerEnabled && pullDownListener != null && !refreshing) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = firstItemIndex == 0 ? ev.getY() : -1;
                pulledEnough = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && firstItemIndex == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > 0) {
                    pulledEnough = ev.getY() - downY > pullThreshold;
                    headerView.setVisibility(View.VISIBLE);
                    headerText.setText(pulledEnough ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulledEnough && ev.getAction() == MotionEvent.ACTION_UP) {
                    refresh();
                } else if (!refreshing) {
                    headerView.setVisibility(View.GONE);
                }
                downY = -1;
                pulledEnough = false;
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
