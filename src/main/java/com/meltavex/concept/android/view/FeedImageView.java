package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of photo thumbnails. setupImageViews makes the row hold count images of one size; each
 * image keeps the tag (url) it was last asked to show, so a late bitmap can be checked against it.
 */
public class FeedImageView extends LinearLayout {
    private ImageView[] images = new ImageView[0];
    private String[] tags = new String[0];

    public FeedImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupImageViews(int count, ImageView.ScaleType scaleType, int width, int height) {
        removeAllViews();
        images = new ImageView[count];
        tags = new String[count];
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            LayoutParams params = new LayoutParams(width, height);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(image, params);
            images[i] = image;
        }
    }

    public void setImageViewTag(int position, String tag) {
        if (position >= 0 && position < tags.length) {
            tags[position] = tag;
        }
    }

    public String getImageViewTag(int position) {
        return position >= 0 && position < tags.length ? tags[position] : null;
    }

    public void setImage(int position, Bitmap bitmap) {
        if (position >= 0 && position < images.length) {
            images[position].setImageBitmap(bitmap);
        }
    }
}
