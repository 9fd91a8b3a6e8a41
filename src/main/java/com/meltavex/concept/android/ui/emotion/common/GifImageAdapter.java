/*
 * Shows a list of GIF emotion names as grid cells. Each cell is inflated once, tagged with an
 * EmotionHolder and reused, so getView rebinds the holder data, the GifView and the click handler
 * every time. When a GifView reports a download that produced a Gif, the handler posts
 * notifyDataSetChanged to the main thread and the visible cells are rebound. A tap passes the
 * cell's name to whatever listener is set at the time of the tap, so a listener set after the
 * cells exist still applies.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.GifView;
import com.meltavex.concept.android.utils.gif.Gif;

import java.util.List;

/**
 * One page of a GIF emotion pack: each cell plays its emotion; a tap sends the emotion's name to
 * the select listener.
 */
public class GifImageAdapter extends BaseAdapter {
    private final Context context;
    private final List emotionNames;
    private EmotionComponent.CoolEmotionSelectListener selectListener;
    /**
     * Bound to the main looper, so download callbacks arriving on any thread refresh the grid on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GifImageAdapter(Context context, List emotionNames) {
        this.context = context;
        this.emotionNames = emotionNames;
    }

    public void setCoolEmotionSelectListener(EmotionComponent.CoolEmotionSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return emotionNames.size();
    }

    @Override
    public Object getItem(int position) {
        return emotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // Only a newly inflated cell gets a holder; a recycled cell keeps its holder, and only the
        // holder's data is replaced.
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.vc_0_0_1_emotion_grid_item_view, parent, false);
            cell.setTag(new EmotionHolder());
        }
        // Every entry must be a String; any other element type throws ClassCastException here.
        final String name = (String) emotionNames.get(position);
        ((EmotionHolder) cell.getTag()).data = name;
        GifView gifView = (GifView) cell.findViewById(R.id.gifview_coolemotion);
        // A recycled cell may still be playing the previous name's GIF, so its animation is
        // stopped before the new name is set.
        gifView.stopAnimation();
        gifView.setEmotion(name, new GifView.EmotionDownListener() {
            @Override
            public void onEmotionDownloaded(Gif gif, String text) {
                // an emotion fetched from the server: the cells draw again once it is there
                if (gif != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // Redraws every visible cell, which runs getView again and shows the
                            // downloaded GIF.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored.
                if (selectListener != null) {
                    selectListener.onEmotionSelected(name);
                }
            }
        });
        return cell;
    }
}
