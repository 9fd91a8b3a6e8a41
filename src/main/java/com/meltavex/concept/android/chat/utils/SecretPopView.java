/*
 * Lazily created singleton wrapping a full-screen PopupWindow inflated from
 * chat_secret_pop_window, with an image view and a text view that callers fill through the
 * getters. The private helpers switch the root between a black background with both children
 * visible and a transparent one with both gone. release drops every view reference and the
 * instance, so the next getInstance inflates a fresh layout.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

public class SecretPopView {
    private static final String TAG = "SecretPopView";

    private static SecretPopView instance;

    private Context context;

    private LayoutInflater inflater;
    private View rootView;
    private ImageView imageView;
    private TextView textView;
    private PopupWindow popupWindow;
    private boolean shown;

    /**
     * Inflates without a parent view; the PopupWindow is sized MATCH_PARENT in both directions.
     */
    public SecretPopView() {
        inflater = (LayoutInflater) RenrenApplication.getApplication().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.chat_secret_pop_window, null);
        imageView = (ImageView) rootView.findViewById(R.id.chat_secret_pop_iv);
        textView = (TextView) rootView.findViewById(R.id.chat_secret_pop_tv);
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public static synchronized SecretPopView getInstance() {
        if (instance == null) {
            instance = new SecretPopView();
        }
        return instance;
    }

    private View getRootView() {
        return rootView;
    }

    private void hideOtherViews() {
        String logMsg = "hideOtherViews " + rootView;
        if (rootView != null) {
            // Color 0 is fully transparent.
            rootView.setBackgroundColor(0);
        }
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showPopView() {
        String logMsg = "showPopViewS " + rootView;
        if (rootView != null) {
            rootView.setBackgroundColor(Color.BLACK);
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final TextView getTextView() {
        return textView;
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * After this the getters return null, and a caller still holding this old instance keeps
     * seeing nulls while getInstance builds a new one.
     */
    public final void release() {
        this.popupWindow = null;
        this.imageView = null;
        this.textView = null;
        this.rootView = null;
        instance = null;
    }

}
