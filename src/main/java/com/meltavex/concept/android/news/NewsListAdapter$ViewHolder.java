/*
 * Caches a row's child views so each inflated row is searched once. getView fills every field at
 * inflation except iconFrame and contentLayout, which the news branch looks up again on each bind.
 */
package com.meltavex.concept.android.news;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.CoolEmotionLayout;

class NewsListAdapter$ViewHolder {
		AutoAttachRecyclingImageView photo;
		TextView titleText;
		TextView contentText;
		CoolEmotionLayout emotionLayout;
		TextView timeText;
		ImageView icon;
		FrameLayout iconFrame;
		LinearLayout contentLayout;
		RelativeLayout photoContainer;
		AutoAttachRecyclingImageView photoView;
		ImageView badge;
		ImageView overlayIcon;
		ImageView arrow;
		/**
		 * This is never assigned, because the constructor ignores its argument, so it stays null.
		 */
		private NewsListAdapter adapter;

		NewsListAdapter$ViewHolder(NewsListAdapter adapter) {
		}
	}
