/*
 * Wraps a bitmap in an inflated image view sized to 90% of the screen width and half that height,
 * centred horizontally. refreshView rebuilds the same view from the stored bitmap, and getView
 * returns the latest one.
 */
package com.meltavex.concept.android.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.R;
import android.view.Gravity;

public class WeatherView {
    private Context context;
    private View view;
    private ImageView imageView;
    private int width;
    private int height;
    private Bitmap image;
    private String label;

    public WeatherView(Context context, Bitmap image) {
        this.context = context;
        this.image = image;
        this.width = (SimiVariables.screenWidth * 9 / 10);
        // A fixed 2:1 box, e.g. a 1080-pixel screen gives 972 by 486, whatever size the bitmap
        // has.
        this.height = this.width / 2;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.vc_0_0_1_simi_weather_view, null);
        this.imageView = ((ImageView) this.view.findViewById(R.id.iv_weather));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.width, this.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.imageView.setLayoutParams(layoutParams);
        this.imageView.setImageBitmap(this.image);
    }

    private void refreshView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the stored width, height and bitmap, so the rebuilt view matches the first;
        // callers must fetch getView again to get it.
        this.view = inflater.inflate(R.layout.vc_0_0_1_simi_weather_view, null);
        this.imageView = ((ImageView) this.view.findViewById(R.id.iv_weather));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.width, this.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.imageView.setLayoutParams(layoutParams);
        this.imageView.setImageBitmap(this.image);
    }

    public final View getView() {
        return this.view;
    }
}
