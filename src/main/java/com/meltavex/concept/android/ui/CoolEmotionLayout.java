package com.meltavex.concept.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.gif.Gif;

/**
 * Shows one "cool" (big, animated) emotion: a GifView playing it and a spinner while its GIF is
 * still being fetched. The two children are the layout's views named by the gifview_id and
 * progress_id attributes, or made here when the layout has none.
 */
public class CoolEmotionLayout extends FrameLayout {

    private final int gifViewId;
    private final int progressId;
    private GifView gifView;
    private View progressView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CoolEmotionLayout(Context context) {
        this(context, null);
    }

    public CoolEmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gifId = 0;
        int progress = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoolEmotionLayout);
            gifId = a.getResourceId(R.styleable.CoolEmotionLayout_gifview_id, 0);
            progress = a.getResourceId(R.styleable.CoolEmotionLayout_progress_id, 0);
            a.recycle();
        }
        gifViewId = gifId;
        progressId = progress;
    }

    private void findChildren() {
        if (gifView != null) {
            return;
        }
        if (gifViewId != 0) {
            gifView = (GifView) findViewById(gifViewId);
        }
        if (progressId != 0) {
            progressView = findViewById(progressId);
        }
        if (gifView == null) {
            gifView = new GifView(getContext());
            addView(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        if (progressView == null) {
            progressView = new ProgressBar(getContext());
            progressView.setVisibility(GONE);
            addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Plays the emotion of this name. Until its GIF is at hand the spinner shows; a GIF that
     * arrives after the row was bound to another emotion is dropped.
     */
    public void setEmotion(final String emotion) {
        findChildren();
        gifView.setTag(emotion);
        gifView.setImageDrawable(null);
        progressView.setVisibility(VISIBLE);
        gifView.setEmotion(emotion, new GifView.EmotionDownListener() {
            public void onEmotionDownloaded(final Gif gif, final String name) {
                handler.post(new Runnable() {
                    public void run() {
                        if (emotion.equals(gifView.getTag()) && (name == null || emotion.equals(name))) {
                            progressView.setVisibility(GONE);
                            if (gif != null) {
                                gifView.setGif(gif);
                            }
                        }
                    }
                });
            }
        });
        if (gifView.getDrawable() != null) {
            // the pool had it at hand
            progressView.setVisibility(GONE);
        }
    }

    /** A text that is a bracket emoticon such as "(smile)": shows that emotion. */
    public void setEmotionText(String text) {
        setEmotion(text == null ? "" : text.trim());
    }
}
