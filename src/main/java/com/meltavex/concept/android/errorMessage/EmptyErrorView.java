package com.meltavex.concept.android.errorMessage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;

/**
 * The "nothing here" / "loading failed" panel of a list screen: an icon, a text, an optional
 * detail line and action button. It is added hidden to the given container; the screen shows it
 * when its list is empty or its request failed, and hides it again when data arrives.
 */
public class EmptyErrorView {

    private final Context context;
    private final ListView listView;
    private final LinearLayout root;
    private final ImageView iconView;
    private final TextView textView;
    private final TextView detailView;
    private final Button actionButton;

    public EmptyErrorView(Context context, ViewGroup container, ListView listView) {
        this(context, container, listView, true);
    }

    /**
     * @param fillParent true fills the container (a screen); false takes only the panel's height
     *            (a list header)
     */
    public EmptyErrorView(Context context, ViewGroup container, ListView listView,
            boolean fillParent) {
        this.context = context;
        this.listView = listView;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        root.addView(iconView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        root.addView(textView);
        detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(Color.LTGRAY);
        detailView.setVisibility(View.GONE);
        root.addView(detailView);
        actionButton = new Button(context);
        actionButton.setVisibility(View.GONE);
        root.addView(actionButton);

        root.setVisibility(View.GONE);
        if (container != null) {
            container.addView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    fillParent ? ViewGroup.LayoutParams.MATCH_PARENT
                            : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getView() {
        return root;
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    /** Sets icon and text without showing the panel. */
    public void setEmptyContent(int iconRes, String text) {
        iconView.setImageResource(iconRes);
        textView.setText(text);
    }

    public void setEmptyContent(int iconRes, int textRes) {
        setEmptyContent(iconRes, context.getString(textRes));
    }

    public void setDetail(int textRes) {
        detailView.setText(textRes);
    }

    /** A button under the text, for example "retry". */
    public void setAction(int textRes, View.OnClickListener listener) {
        actionButton.setText(textRes);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(View.VISIBLE);
    }

    public void setIconClickListener(View.OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    public void show() {
        detailView.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
    }

    /** Shows the empty view with this icon and text. */
    public void show(int iconRes, String text) {
        setEmptyContent(iconRes, text);
        show();
    }

    public void showWithDetail() {
        detailView.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
    }

    public void showError(int iconRes, String text) {
        setEmptyContent(iconRes, text);
        show();
    }

    public void showErrorRes(int iconRes, int textRes) {
        showError(iconRes, context.getString(textRes));
    }

    /** The network error panel. */
    public void showDefaultError() {
        showErrorRes(R.drawable.color_tips_network_error, R.string.all_tips_network_error);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /** Hides the panel once its list has rows; texts and action stay for the next show. */
    public void reset() {
        if (listView.getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            hide();
        }
    }

    public ListView getListView() {
        return listView;
    }
}
