package com.meltavex.concept.android.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One emotion of the emotion grid, shown from its stored image data (PNG/JPEG bytes); data that
 * cannot be decoded leaves the view empty.
 */
public class EmotionView extends ImageView {

    public EmotionView(Context context, byte[] imageData) {
        super(context);
        if (imageData != null && imageData.length > 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
        }
    }
}
