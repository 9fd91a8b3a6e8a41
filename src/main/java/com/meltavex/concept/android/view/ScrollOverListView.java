/*
 * Two flags, refreshing and loadingMore, gate the listener callbacks: a second refresh is ignored
 * until the first ends, and a load-more never starts while either is running. The list registers
 * itself as its own scroll listener, forwards each event to any listener set from outside, and
 * then checks whether the end of the list is near. onTouchEvent measures a downward drag that
 * starts on the top row. The header and footer are permanent list rows whose inner bar is shown or
 * hidden. Nothing is requested until a pull-down listener is set, and load-more also needs
 * setShowFooter.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List with pull-to-refresh and load-more: pulling the top down past a threshold (or refresh())
 * calls OnPullDownListener.onRefresh, and the footer (a tap on it, or scrolling near the end when
 * auto fetch is on) calls onLoadMore. The screen ends each with refreshComplete /
 * notifyLoadMoreComplete, or refreshError.
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，请重试";

    private OnPullDownListener pullDownListener;
    private AbsListView.OnScrollListener scrollListener;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    /**
     * Set by refresh and cleared only by refreshComplete or refreshError; while true, pulls and
     * further refresh calls are ignored and loadMore does nothing.
     */
    private boolean refreshing;
    /**
     * Set by loadMore and cleared by notifyLoadMoreComplete, showFooterText or refreshError; it
     * stops taps and scroll events from requesting the same page twice.
     */
    private boolean loadingMore;
    /** Pull-to-refresh on; false keeps the header hidden and ignores pulls. */
    public boolean refreshEnabled = true;
    /**
     * Off until setShowFooter is called; loadMore returns at once while it is false, so neither
     * taps nor auto fetch request pages.
     */
    private boolean footerEnabled;
    private boolean autoFetchMore;
    /**
     * Number of rows before the end at which auto fetch fires; enableAutoFetchMore clamps negative
     * values to 0.
     */
    private int fetchAhead = 1;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Touch Y where the pull started, or -1 when the gesture began below the top row or has ended.
     */
    private float downY = -1;
    private boolean pulledEnough;
    private final int pullThreshold;

    public ScrollOverListView(Context context) {
        this(context, null);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels, e.g. 120 px at density 2.0; a pull must go further than this for
        // release to refresh.
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = newBar(context);
        // newBar adds the progress bar first and the text second, so child indexes 0 and 1 follow
        // that order.
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerText = (TextView) headerView.getChildAt(1);
        headerView.setVisibility(View.GONE);
        // Added as not selectable, so the header row takes no item clicks; only the inner bar is
        // hidden, never the row itself.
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

        // Goes to super because the override below only stores an outside listener; the list keeps
        // its own scroll callbacks and forwards them.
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

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.pullDownListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getScrollState() {
        return scrollState;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header as refreshing and asks the listener for fresh data. */
    public void refresh() {
        // Without a listener nobody would answer the request, so the header is left untouched.
        if (refreshing || pullDownListener == null) {
            return;
        }
        refreshing = true;
        // With refresh disabled the request still goes out, but the header stays hidden.
        headerView.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(TEXT_REFRESHING);
        // Jumps to the top so the header row is on screen while refreshing.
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

    /** Ends a load and shows text in the footer row instead of the "more" label. */
    public void showFooterText(String text) {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(text);
    }

    /** Ends a refresh or load that failed; the message shows in the header. */
    public void refreshError(String message) {
        refreshing = false;
        loadingMore = false;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(TEXT_MORE);
        // A null or empty message falls back to the generic error label.
        headerText.setText(message == null || message.length() == 0 ? TEXT_ERROR : message);
        // The header shows the error even when the failed request was a load-more.
        headerView.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
    }

    public void refreshError() {
        refreshError(null);
    }

    public void setHideHeader() {
        refreshEnabled = false;
        headerView.setVisibility(View.GONE);
    }

    public void setShowHeader() {
        refreshEnabled = true;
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

    /** Redraws the rows after a skin change (NewsFeedSkinManager). */
    public void applySkin() {
        invalidateViews();
    }

    public void scrollToTop() {
        setSelection(0);
    }

    private int firstItemIndex;

    /** The first visible row, as an outside scroll listener (ListViewScrollListener) reports it. */
    public void setFirstItemIndex(int index) {
        firstItemIndex = index;
    }

    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /** Called by the scroll listeners when the list reaches (or nears) its end: load the next page. */
    public void onScrollToEnd() {
        loadMore();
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
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header and footer rows are counted in totalItemCount, so a list holding only those two
        // rows never auto fetches. Example with fetchAhead 2 and 20 rows: firstVisibleItem 10 plus
        // 8 visible gives 18 >= 20 - 2, so loadMore runs.
        int fixedRows = getHeaderViewsCount() + getFooterViewsCount();
        if (autoFetchMore && totalItemCount > fixedRows
                && firstVisibleItem + visibleItemCount >= totalItemCount - fetchAhead) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshEnabled && pullDownListener != null && !refreshing) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start from the top row; otherwise -1 defers the start.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                pulledEnough = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Lets a drag that scrolls up to the top row start a pull from the current point.
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > 0) {
                    // Re-evaluated on every move, so dragging back below the threshold returns to
                    // the pull label. With a 120 px threshold, a down at 300 and a move to 450
                    // gives 150 > 120, so the release label shows.
                    pulledEnough = ev.getY() - downY > pullThreshold;
                    headerView.setVisibility(View.VISIBLE);
                    headerText.setText(pulledEnough ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lifted finger refreshes; a cancelled gesture just hides the header.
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
        // The event is always passed on, so normal scrolling and clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }
}
