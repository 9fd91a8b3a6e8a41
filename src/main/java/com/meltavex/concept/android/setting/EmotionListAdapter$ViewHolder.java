/*
 * Caches one emotion row's icon, name and check views in the row's tag, so that getView can rebind
 * a recycled row without looking them up again.
 */
package com.meltavex.concept.android.setting;

import android.widget.ImageView;
import android.widget.TextView;

public final class EmotionListAdapter$ViewHolder {
	public ImageView icon;
	private EmotionListAdapter adapter;
	public TextView name;
	public ImageView check;

	public EmotionListAdapter$ViewHolder(EmotionListAdapter emotionListAdapter) {
	}
}
