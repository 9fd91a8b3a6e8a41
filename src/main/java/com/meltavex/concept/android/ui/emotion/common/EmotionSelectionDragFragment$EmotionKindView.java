/*
 * A list row for one emotion pack. The constructor inflates the row layout once and keeps its
 * parts, and bindKind repaints them for each kind. The two built-in names use fixed banner
 * drawables. Any other pack's icon comes from that pack's own resources, is looked up first in the
 * fragment's soft-reference cache, and is stored there after loading.
 */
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
import com.meltavex.concept.android.R;

public class EmotionSelectionDragFragment$EmotionKindView extends LinearLayout {

	private ImageView iconView;
	private TextView nameView;
	private TextView countView;
	private RelativeLayout iconLayout;
	private LinearLayout itemLayout;
	private Context context;
	private EmotionSelectionDragFragment fragment;
	
	/**
	 * The fragment supplies drawableCache, loadEmotionIcon and cacheEmotionIcon, all of which
	 * bindKind uses.
	 */
	public EmotionSelectionDragFragment$EmotionKindView(EmotionSelectionDragFragment fragment,Context context) {
		super(context);
		this.fragment=fragment;
		this.context = context;
		inflateViews();
	}

	private void inflateViews() {
		View view = View.inflate(context,
				R.layout.skin_list_view, null);
		itemLayout = (LinearLayout) view
				.findViewById(R.id.emotion_list_item_bk);
		iconLayout = (RelativeLayout) view
				.findViewById(R.id.emotion_list_item_image);
		iconView = (ImageView) view.findViewById(R.id.emotion_list_item_edit);
		nameView = (TextView) view.findViewById(R.id.emotion_list_item_name);
		countView = (TextView) view.findViewById(R.id.emotion_list_item_count);
		// The layout is inflated without a parent and then added as this row's child.
		addView(view);
	}

	public final void bindKind(EmotionSelectionDragFragment$EmotionKind kind) {
		// A null kind blanks every part, so a recycled view shows nothing from its previous row.
		if (kind == null) {
			itemLayout.setBackgroundColor(Color.WHITE);
			iconLayout.setBackgroundColor(Color.WHITE);
			iconView.setBackgroundColor(Color.WHITE);
			nameView.setText("");
			countView.setText("");
		} else {

			String emotionCount = "";

			// A non-empty count is wrapped in the fixed phrase, so "8" shows the phrase with 8 in
			// it. A null or empty count shows the generic phrase instead.
			if (kind.getCount() != null && !kind.getCount().equals("")) {
				emotionCount = "共" + kind.getCount() + "个表情";
			} else {
				emotionCount = "共许多个表情";
			}

			countView.setText(emotionCount);

			// The title shows version, not the package name.
			nameView.setText(kind.getVersion());

			itemLayout
					.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_background_normal);

			// The two built-in names fall through to the normal icon at the end, so they never
			// take the delete background even when deletable.
			if (kind.getName().equals("xiangpujun")) {
				iconLayout
						.setBackgroundResource(R.drawable.preview_banner_sumo);
			} else if (kind.getName().equals("xiaoyaoji")) {
				iconLayout
						.setBackgroundResource(R.drawable.preview_banner_xyj);
			} else {
				Drawable iconDrawable = null;
				if (fragment.drawableCache
						.containsKey(kind.getName())) {
					SoftReference drawableRef = (SoftReference) fragment.drawableCache
							.get(kind.getName());
					// A soft reference can be cleared by the garbage collector. A cleared entry
					// falls through to reload the icon from the package.
					if (drawableRef != null
							&& (iconDrawable = (Drawable) drawableRef
									.get()) != null) {
						iconLayout.setBackgroundDrawable(iconDrawable);
						if (kind.isDeletable()) {
							iconView.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_edit);
							itemLayout
									.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_background_delete);
						} else {
							iconView.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_normal);
						}
						// Returning here keeps the final normal-icon line from overwriting the
						// edit icon just set.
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

				 // preview_banner's entry name is looked up inside the pack, so the pack must ship
				 // a drawable with that same name.
				 iconDrawable = fragment
						.loadEmotionIcon(kind.getName(), packageContext,
								R.drawable.preview_banner);

				 fragment
						.cacheEmotionIcon(kind.getName(),
								iconDrawable);
				 
				// 更新显示
				iconLayout.setBackgroundDrawable(iconDrawable);

				if (kind.isDeletable()) {
					iconView.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_edit);
					itemLayout
							.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_background_delete);
					// Returning here keeps the edit icon from being replaced by the normal icon
					// below.
					return;
				}
			}

			iconView.setBackgroundResource(R.drawable.vc_0_0_1_theme_item_normal);
		}
	}
}
