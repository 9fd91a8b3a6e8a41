package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal image slots (a feed's or profile's thumbnails). The screen sets up the slots, tags
 * each with the URL it loads, and sets the bitmap once it has arrived; a slot's click listener is
 * its own.
 */
public class FeedImageView extends LinearLayout {

    private final List<ImageView> slots = new ArrayList<ImageView>();

    public FeedImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the slots by count empty ones of width x height. */
    public void setupImageViews(int count, ImageView.ScaleType scaleType, int width, int height) {
        removeAllViews();
        slots.clear();
        for (int i = 0; i < count; i++) {
            ImageView slot = new ImageView(getContext());
            slot.setScaleType(scaleType);
            addView(slot, new LayoutParams(width, height));
            slots.add(slot);
        }
    }

    public void setImageViewOnClickListener(int position, View.OnClickListener listener) {
        if (position >= 0 && position < slots.size()) {
            slots.get(position).setOnClickListener(listener);
        }
    }

    public void setImageViewTag(int position, Object tag) {
        if (position >= 0 && position < slots.size()) {
            slots.get(position).setTag(tag);
        }
    }

    /** The slot's tag, null for a slot that doesn't exist. */
    public Object getImageViewTag(int position) {
        if (position >= 0 && position < slots.size()) {
            return slots.get(position).getTag();
        }
        return null;
    }

    public void setImage(int position, Bitmap bitmap) {
        if (position >= 0 && position < slots.size()) {
            slots.get(position).setImageBitmap(bitmap);
        }
    }
}
