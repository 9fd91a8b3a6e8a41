/*
 * Grid adapter that shows each Emotion's image bytes in an EmotionView inside a wrapper layout.
 * getView builds a new EmotionView on every call and reuses only the wrapper from convertView,
 * clearing it first, then tags the wrapper with an EmotionHolder carrying the emotion. getItem and
 * getItemId return the position, not the emotion.
 */
package com.meltavex.concept.android.ui.emotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.EmotionView;
import com.meltavex.concept.android.ui.emotion.common.EmotionHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情图片适配器
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List emotions;
	private Map cache = new HashMap();

	public ImageAdapter(Context context, List emotions) {
		this.context = context;
		this.emotions = emotions;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setEmotions(List emotions) {
		this.emotions = emotions;
	}

	public int getCount() {
		// Requires a non-null emotions list before the grid asks for items.
		return emotions.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridItemView;
		final byte[] largeImageData = ((Emotion) emotions.get(position))
				.getImageData();
		final EmotionView smallEmotionView = new EmotionView(context,
				largeImageData);

		LinearLayout wrapperLayout = null;
		if (convertView == null) {
			gridItemView = li.inflate(R.layout.emotion_image_single,
					parent, false);
			// The inflated layout's root must be a LinearLayout for this cast.
			wrapperLayout = (LinearLayout) gridItemView;
		} else {
			wrapperLayout = (LinearLayout) convertView;
			// Clearing the recycled wrapper leaves only the EmotionView added below, instead of
			// one more per reuse.
			wrapperLayout.removeAllViews();
		}
		// Minimum size is in pixels, 40 by 40.
		wrapperLayout.setMinimumHeight(40);
		wrapperLayout.setMinimumWidth(40);
		wrapperLayout.addView(smallEmotionView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The tag holds the emotion so click handlers can tell which emotion was picked.
		EmotionHolder holder = new EmotionHolder();
		holder.data = emotions.get(position);
		wrapperLayout.setTag(holder);
		return wrapperLayout;
	}

}
