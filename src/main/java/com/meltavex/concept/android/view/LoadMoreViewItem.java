package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;

/**
 * The "load more" row at the end of a list: a divider line on top, then a spinner, an icon and a
 * hint. A tap (or loadMore) shows the spinner and asks the listener to load the next page; the
 * screen ends the state with loadFinished when the page has arrived.
 */
public class LoadMoreViewItem extends LinearLayout {

    /** Asked to load the next page. */
    public interface onLoadListener {
        void onLoad();
    }

    private final View divider;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView hintView;
    private onLoadListener listener;
    private boolean loading;

    public static LoadMoreViewItem create(Context context) {
        return new LoadMoreViewItem(context);
    }

    public LoadMoreViewItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int dp = (int) context.getResources().getDisplayMetrics().density;

        divider = new View(context);
        divider.setId(R.id.add_more_divider);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 12 * dp, 0, 12 * dp);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        row.addView(progressBar, new LayoutParams(20 * dp, 20 * dp));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        row.addView(iconView);
        hintView = new TextView(context);
        hintView.setPadding(8 * dp, 0, 0, 0);
        hintView.setText(R.string.LoadMoreViewItem_java_1);
        row.addView(hintView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public void setOnLoadListener(onLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the spinner and asks the listener for the next page, unless a load is already running
     * or nobody listens.
     */
    public void loadMore() {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        iconView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.LoadMoreViewItem_java_2);
        listener.onLoad();
    }

    public void startLoading() {
        loadMore();
    }

    /** Ends the load: the spinner goes and the row offers "load more" again. */
    public void loadFinished() {
        loading = false;
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.LoadMoreViewItem_java_1);
    }

    public void onLoadFinished() {
        loadFinished();
    }

    public void stopLoading() {
        loadFinished();
    }

    /** A failed load: the row offers "load more" again so the user can retry. */
    public void onLoadFailed() {
        loadFinished();
    }

    public void dismiss() {
        loadFinished();
    }

    /** Back to the first state: no spinner, no icon, the "load more" hint, tappable. */
    public void reset() {
        loadFinished();
        iconView.setVisibility(GONE);
        setClickable(true);
    }

    /** Nothing to load: the icon and text stand in place of the hint. */
    public void showEmpty(int iconRes, int textRes) {
        loading = false;
        progressBar.setVisibility(GONE);
        iconView.setImageResource(iconRes);
        iconView.setVisibility(VISIBLE);
        hintView.setText(textRes);
    }

    public void setHintText(String text) {
        hintView.setText(text);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
