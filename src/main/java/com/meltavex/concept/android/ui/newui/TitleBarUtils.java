package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;

/**
 * Builds the standard views that fragments put into their TitleBar.
 */
public class TitleBarUtils {

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Layout params of a title-bar child: wrap content, full height. */
    public static LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Layout params of a button on the right side, with a small margin. */
    public static LinearLayout.LayoutParams rightButtonLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = 8;
        return params;
    }

    /** The back arrow shown on the left. */
    public static ImageView createBackView(Context context) {
        ImageView back = createImageView(context, R.drawable.nav_icon_back);
        back.setClickable(true);
        return back;
    }

    /** The title text next to the back arrow. */
    public static TextView createTitleTextView(Context context) {
        TextView title = createTextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        return title;
    }

    /** A title text view with the given text. */
    public static TextView createTitleTextView(Context context, String text) {
        TextView title = createTitleTextView(context);
        title.setText(text);
        return title;
    }

    /** An image button on the right side. */
    public static ImageView createRightImageView(Context context) {
        return createImageView(context);
    }

    public static ImageView createImageView(Context context) {
        ImageView image = new ImageView(context);
        int pad = dp(context, 10);
        image.setPadding(pad, 0, pad, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setLayoutParams(createLayoutParams());
        return image;
    }

    public static ImageView createImageView(Context context, int resId) {
        ImageView image = createImageView(context);
        image.setImageResource(resId);
        return image;
    }

    public static TextView createTextView(Context context) {
        TextView text = new TextView(context);
        int pad = dp(context, 10);
        text.setPadding(pad, 0, pad, 0);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setLayoutParams(createLayoutParams());
        return text;
    }

    public static TextView createTextView(Context context, String label) {
        TextView text = createTextView(context);
        text.setText(label);
        return text;
    }

    /** A clickable text button (for example "完成") on the right side. */
    public static TextView createTextButton(Context context, String label) {
        TextView button = createTextView(context, label);
        button.setClickable(true);
        return button;
    }
}
