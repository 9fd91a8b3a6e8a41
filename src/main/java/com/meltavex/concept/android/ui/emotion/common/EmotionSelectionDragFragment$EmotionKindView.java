package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;

/**
 * Row view for one pack. The pack icon is the background, an overlay shows the edit state, and
 * below are the title and count text.
 */
public class EmotionSelectionDragFragment$EmotionKindView extends LinearLayout {

	private ImageView iconView;
	private TextView nameView;
	private TextView countView;
	private RelativeLayout iconLayout;
	private LinearLayout itemLayout;
	private Context context;
	private EmotionSelectionDragFragment fragment;
	
	public EmotionSelectionDragFragment$EmotionKindView(EmotionSelectionDragFragment fragment,Context context) {
		super(context);
		this.fragment=fragment;
		this.context = context;
		inflateViews();
	}

	private void inflateViews() {
		View view = View.inflate(context,
				2130903216, null);
		itemLayout = (LinearLayout) view
				.findViewById(2131493569);
		iconLayout = (RelativeLayout) view
				.findViewById(2131493570);
		iconView = (ImageView) view.findViewById(2131493574);
		nameView = (TextView) view.findViewById(2131493571);
		countView = (TextView) view.findViewById(2131493572);
		addView(view);
	}

	public final void bindKind(EmotionSelectionDragFragment$EmotionKind kind) {
		if (kind == null) {
			itemLayout.setBackgroundColor(Color.WHITE);
			iconLayout.setBackgroundColor(Color.WHITE);
			iconView.setBackgroundColor(Color.WHITE);
			nameView.setText("");
			countView.setText("");
		} else {

			String emotionCount = "";

			// A null or empty count shows generic text instead of a number. E.g. count "8" puts 8
			// inside the sentence.
			if (kind.getCount() != null && !kind.getCount().equals("")) {
				emotionCount = "共" + kind.getCount() + "个表情";
			} else {
				emotionCount = "共许多个表情";
			}

			countView.setText(emotionCount);

			nameView.setText(kind.getVersion());

			// Set on every bind because recycled rows may still carry the edit-mode background of
			// another pack.
			itemLayout
					.setBackgroundResource(2130839066);

			if (kind.getName().equals("xiangpujun")) {
				iconLayout
						.setBackgroundResource(2130838358);
			} else if (kind.getName().equals("xiaoyaoji")) {
				iconLayout
						.setBackgroundResource(2130838359);
			} else {
				Drawable iconDrawable = null;
				// A cached icon avoids opening the pack context. A cleared soft reference falls
				// through to loading the icon again.
				if (fragment.drawableCache
						.containsKey(kind.getName())) {
					SoftReference drawableRef = (SoftReference) fragment.drawableCache
							.get(kind.getName());
					if (drawableRef != null
							&& (iconDrawable = (Drawable) drawableRef
									.get()) != null) {
						iconLayout.setBackgroundDrawable(iconDrawable);
						if (kind.isDeletable()) {
							iconView.setBackgroundResource(2130839067);
							itemLayout
									.setBackgroundResource(2130839064);
						} else {
							iconView.setBackgroundResource(2130839068);
						}
						return;
					}
				}
				Context packageContext = EmotionSelectionDragFragment
						.getPackageContext(kind.getName());
				// If the pack can't be opened, clear the icons and return.
				if (packageContext == null) {
					iconLayout.setBackgroundColor(Color.WHITE);
					iconView.setBackgroundColor(Color.WHITE);
					return;
				}

				 iconDrawable = fragment
						.loadEmotionIcon(kind.getName(), packageContext,
								2130838357);

				 fragment
						.cacheEmotionIcon(kind.getName(),
								iconDrawable);
				 
				// 更新显示
				iconLayout.setBackgroundDrawable(iconDrawable);

				if (kind.isDeletable()) {
					iconView.setBackgroundResource(2130839067);
					itemLayout
							.setBackgroundResource(2130839064);
					return;
				}
			}

			// Reached for the built-in names and for packs that aren't deletable.
			iconView.setBackgroundResource(2130839068);
		}
	}
}
