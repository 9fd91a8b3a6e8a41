/*
 * Full-screen preview of a GIF emotion whose path arrives in the gif_path intent extra. onCreate
 * sets the layout, wires the title bar to this activity's ITitleBar methods, then asks the GifView
 * to load the emotion. The load callback is posted to the application handler and shows the result
 * only if the view's tag still holds the requested path. The title bar gets a back view that
 * finishes the activity and a title text; each is created once and then reused.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.GifView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.gif.Gif;

public class GifPreViewActivity extends BaseActivity implements ITitleBar{
    GifView mGifView;

    private TextView titleView;
    private View titleBarView;


    /**
     * Registers this activity as the TitleBar listener, so the bar builds its parts from
     * createTitleView and createLeftView.
     */
    private final void onHideInfo() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitleBarListener(this);
        this.setTitle(this.getString(R.string.GifPreViewActivity_title));
    }
    
	@Override
	public final View createTitleView(Context context, ViewGroup vgContainer) {
		if (titleBarView == null) {
			titleBarView = TitleBarUtils.createBackView(context);
			titleBarView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		return titleBarView;
	}

	@Override
	public final void bindTitleBar(ViewGroup vgContainer) {
	}

	@Override
	public final View createLeftView(Context context, ViewGroup vgContainer) {
		if (titleView == null) {
			titleView = TitleBarUtils.createTitleTextView(context);
			titleView.setText(context.getString(R.string.GifPreViewActivity_title));
		}
		return titleView;
	}

	@Override
	public final View createRightView(Context context, ViewGroup vgContainer) {
		return null;
	}
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String gifPath = intent.getStringExtra("gif_path");
        String msg = "path " + gifPath;
        this.setContentView(R.layout.activity_gif_preview);
        mGifView = (GifView) this.findViewById(R.id.gif_preview);
        this.onHideInfo();
        // The tag is set before setEmotion so the callback can check that its path still matches
        // this view.
        mGifView.setTag(gifPath);
        mGifView.setEmotion(gifPath, new GifView.EmotionDownListener() {
            @Override
            public void onEmotionDownloaded(final Gif gif, final String path) {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null gif or a tag that no longer matches clears the view instead of
                        // showing a stale image.
                        if (gif != null && mGifView.getTag() != null && mGifView.getTag().equals(path)) {
                            mGifView.setGif(gif);
                        } else {
                            mGifView.setGif(null);
                        }
                    }
                });

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the GIF animation before the activity is torn down.
        mGifView.stopAnimation();
        super.onDestroy();
    }
}
