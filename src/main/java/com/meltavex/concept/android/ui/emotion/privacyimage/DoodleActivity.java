package com.meltavex.concept.android.ui.emotion.privacyimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor of a secret (self-destroying) chat image: the picture from the "doodle_path" extra can
 * be drawn on, and the time the receiver may look at it is chosen. Done returns "doodle_path"
 * (the edited picture, or the original one when nothing was drawn) and "doodle_livetime"
 * (seconds) to ChatContentFragment.
 */
public class DoodleActivity extends Activity {

    public static final String EXTRA_PATH = "doodle_path";

    public static final String EXTRA_LIVE_TIME = "doodle_livetime";

    /** The times offered, in seconds; 10 is the one ChatContentFragment assumes without extra. */
    private static final int[] LIVE_TIMES = { 3, 5, 10, 15 };

    private static final int DEFAULT_TIME_INDEX = 2;

    /** The longer picture side is scaled down to about this, which keeps the edit in memory. */
    private static final int MAX_SIDE = 1280;

    private DoodleView doodleView;

    private TextView timeText;

    private int timeIndex = DEFAULT_TIME_INDEX;

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doodle_main_layout);
        doodleView = (DoodleView) findViewById(R.id.doodle_canvasview);
        timeText = (TextView) findViewById(R.id.doodle_setting_time_text);
        TextView nextText = (TextView) findViewById(R.id.doodle_setting_next_text);

        path = getIntent().getStringExtra(EXTRA_PATH);
        Bitmap picture = TextUtils.isEmpty(path) ? null : decode(path);
        if (picture == null) {
            Methods.showToastRes(R.string.chat_secret_doodle_no_image, false);
            finish();
            return;
        }
        doodleView.setPicture(picture);
        updateTimeText();
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIndex = (timeIndex + 1) % LIVE_TIMES.length;
                updateTimeText();
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void updateTimeText() {
        timeText.setText(getString(R.string.chat_secret_doodle_settime, LIVE_TIMES[timeIndex]));
    }

    private void finishWithResult() {
        String resultPath = path;
        if (doodleView.hasDoodle()) {
            resultPath = saveDoodle();
            if (resultPath == null) {
                Methods.showToastRes(R.string.chat_secret_doodle_save_failed, false);
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, resultPath);
        data.putExtra(EXTRA_LIVE_TIME, LIVE_TIMES[timeIndex]);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Writes the drawn picture next to the app's cache, or null when that fails. */
    private String saveDoodle() {
        Bitmap result = doodleView.render();
        if (result == null) {
            return null;
        }
        File file = new File(getCacheDir(), "doodle_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            result.recycle();
        }
    }
}
