package com.meltavex.concept.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;

/**
 * "Load more" row at the end of a list: a divider, a hint and a progress wheel. A tap (or a call
 * of loadMore/startLoading) shows the progress and asks the listener for the next page; the owner
 * ends the loading with loadFinished (same as onLoadFinished, stopLoading, reset).
 */
public class LoadMoreViewItem extends LinearLayout {

    public interface onLoadListener {
        void onLoad();
    }

    private final TextView hintText;
    private final ProgressBar progress;
    private onLoadListener listener;
    private boolean loading;

    public static LoadMoreViewItem create(Context context) {
        return new LoadMoreViewItem(context);
    }

    public LoadMoreViewItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View divider = new View(context);
        divider.setId(R.id.add_more_divider);
        divider.setBackgroundColor(0xffdddddd);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        row.addView(progress);
        hintText = new TextView(context);
        hintText.setPadding(pad, 0, 0, 0);
        hintText.setText(R.string.LoadMoreViewItem_java_1);
        row.addView(hintText);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public void setOnLoadListener(onLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts loading unless a load is running: progress and "loading" hint, then the listener.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        progress.setVisibility(View.VISIBLE);
        hintText.setText(R.string.LoadMoreViewItem_java_2);
        if (listener != null) {
            listener.onLoad();
        }
    }

    public void startLoading() {
        loadMore();
    }

    /**
     * The page arrived (or failed): back to the "load more" hint.
     */
    public void loadFinished() {
        loading = false;
        progress.setVisibility(View.GONE);
        hintText.setText(R.string.LoadMoreViewItem_java_1);
    }

    public void onLoadFinished() {
        loadFinished();
    }

    public void stopLoading() {
        loadFinished();
    }

    public void reset() {
        loadFinished();
    }

    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
