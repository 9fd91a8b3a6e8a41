/*
 * A single enum instance keeps references to the notice banner views found by the last bindViews
 * call. Each setter silently does nothing when its view was not found, and returns the instance so
 * calls can be chained. show and hide do not use the bound layout; they look the banner up again
 * in the root they are given. The close button hides the bound layout and then calls whatever
 * callback is set at click time.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;

/**
 * The notice banner at the top of the chat screen (new group activities, too many unread
 * messages, "upload a group avatar", ...). One banner at a time: {@link #bindViews} finds it in the
 * screen's root layout, the setters fill it and {@link #show} makes it visible; its close button
 * hides it and tells the close callback.
 */
public enum ChatContentFragment$NoticeLayoutMode {
    /**
     * There is one shared instance, so binding another screen's root replaces the views and the
     * callback of the previous one.
     */
    INSTANCE;

    private View layout;
    private ImageView icon;
    private TextView title;
    private View close;
    private ChatContentFragment$NoticeLayoutMode$onCloseCallBack closeCallback;

    public ChatContentFragment$NoticeLayoutMode bindViews(View root) {
        layout = root.findViewById(R.id.chat_notice_layout);
        icon = (ImageView) root.findViewById(R.id.chat_notice_icon);
        title = (TextView) root.findViewById(R.id.chat_notice_text);
        close = root.findViewById(R.id.chat_notice_close);
        // Clearing the callback and the banner's click listener keeps an earlier binding's actions
        // off a newly bound banner.
        closeCallback = null;
        if (layout != null) {
            layout.setOnClickListener(null);
        }
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                    if (closeCallback != null) {
                        closeCallback.onClose();
                    }
                }
            });
        }
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setTitleWithArgs(int resId, Object... args) {
        if (title != null) {
            // The string resource is formatted with args in the title view's own context.
            title.setText(title.getContext().getString(resId, args));
        }
        return this;
    }

    /**
     * The listener covers the whole banner; passing null removes any tap action.
     */
    public ChatContentFragment$NoticeLayoutMode setOnClickListener(View.OnClickListener listener) {
        if (layout != null) {
            layout.setOnClickListener(listener);
        }
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setCloseCallback(ChatContentFragment$NoticeLayoutMode$onCloseCallBack callback) {
        closeCallback = callback;
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setIconVisible(boolean visible) {
        if (icon != null) {
            icon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setIconRes(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
        return this;
    }

    public ChatContentFragment$NoticeLayoutMode setBackgroundRes(int resId) {
        if (layout != null) {
            layout.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * Unlike hide, show has no null check, so root must not be null here.
     */
    public void show(View root) {
        View banner = root.findViewById(R.id.chat_notice_layout);
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null root is accepted and leaves the banner unchanged.
     */
    public void hide(View root) {
        if (root == null) {
            return;
        }
        View banner = root.findViewById(R.id.chat_notice_layout);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }
}
