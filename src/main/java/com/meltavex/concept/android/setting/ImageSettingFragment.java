/*
 * Settings screen for two preferences stored in SettingManager: the newsfeed image mode, a level
 * from 1 to 4, and the upload photo quality, stored as one of two view ids. createContentView
 * wires four icons, four row layouts and two text options to onClick and draws both settings from
 * their stored values. Each click first writes the new value to SettingManager and then redraws by
 * reading it back, so the screen shows what was stored.
 */
package com.meltavex.concept.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public class ImageSettingFragment extends BaseFragment implements
		View.OnClickListener {
	private BaseActivity activity;
	/**
	 * The stored quality value is one of these two view ids, and loadData matches it against the
	 * same ids in its case labels.
	 */
	private static int OPTION_FIRST = R.id.id_upload_photo_high_definition;
	private static int OPTION_SECOND = R.id.id_upload_photo_common;
	private Drawable checkDrawable;
	private TextView firstOption, secondOption;
	/**
	 * One icon per image-mode level, from icon1 for level 1 to icon4 for level 4; for a known
	 * level, showImageModeIcon leaves only that one visible.
	 */
	private ImageView icon1, icon2, icon3, icon4;

	private void initViews(ViewGroup mContentView) {
		icon4 = (ImageView) mContentView.findViewById(R.id.icon4);
		icon3 = (ImageView) mContentView.findViewById(R.id.icon3);
		icon2 = (ImageView) mContentView.findViewById(R.id.icon2);
		icon1 = (ImageView) mContentView.findViewById(R.id.icon1);
		icon4.setOnClickListener(this);
		icon3.setOnClickListener(this);
		icon2.setOnClickListener(this);
		icon1.setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_auto_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_big_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_small_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_none_ly).setOnClickListener(this);
		firstOption = (TextView) mContentView.findViewById(R.id.one_text);
		secondOption = (TextView) mContentView.findViewById(R.id.two_text);
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		checkDrawable = getActivity().getResources().getDrawable(
				R.drawable.common_check_icon_blue);
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
				checkDrawable.getMinimumHeight());
		loadData();
	}

	// Marks the stored option with the check drawable.
	private void loadData() {
		int state = SettingManager.getInstance().getUploadPhotoQuality();
		// A stored value matching neither id leaves both options' drawables untouched.
		switch (state) {
		case R.id.id_upload_photo_high_definition:
			firstOption.setCompoundDrawables(null, null, checkDrawable, null);
			secondOption.setCompoundDrawables(null, null, null, null);
			break;
		case R.id.id_upload_photo_common:
			secondOption.setCompoundDrawables(null, null, checkDrawable, null);
			firstOption.setCompoundDrawables(null, null, null, null);
			break;
		}
	}

	// Shows only the icon of the stored level.
	private void showImageModeIcon() {
		// Levels outside 1 to 4 match no case and leave the icons' visibility as it was.
		switch (SettingManager.getInstance().getNewsfeedImageMode()) {
		case 4:
			// INVISIBLE rather than GONE keeps each hidden icon's space, so the rows do not shift
			// when the level changes.
			icon4.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			break;
		case 3:
			icon4.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			break;
		case 2:
			icon4.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			break;
		case 1:
			icon4.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon1.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected final View createContentView(LayoutInflater mInflater,
			ViewGroup contentContainer, Bundle savedInstanceState) {
		ViewGroup mContentView = (ViewGroup) mInflater.inflate(
				R.layout.frag_setting_image, contentContainer, false);
		icon4 = (ImageView) mContentView.findViewById(R.id.icon4);
		icon3 = (ImageView) mContentView.findViewById(R.id.icon3);
		icon2 = (ImageView) mContentView.findViewById(R.id.icon2);
		icon1 = (ImageView) mContentView.findViewById(R.id.icon1);
		icon4.setOnClickListener(this);
		icon3.setOnClickListener(this);
		icon2.setOnClickListener(this);
		icon1.setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_auto_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_big_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_small_ly).setOnClickListener(this);
		mContentView.findViewById(R.id.image_mode_none_ly).setOnClickListener(this);
		firstOption = (TextView) mContentView.findViewById(R.id.one_text);
		secondOption = (TextView) mContentView.findViewById(R.id.two_text);
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		checkDrawable = getActivity().getResources().getDrawable(
				R.drawable.common_check_icon_blue);
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size before loadData places the check mark.
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
				checkDrawable.getMinimumHeight());
		loadData();
		showImageModeIcon();
		return mContentView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity();
	}

	@Override
	public final void buildState() {
	}

	@Override
	public void onClick(View v) {
		// Row-layout ids and icon ids share cases, so tapping a row or its icon picks the same
		// level: the none row gives 1, small 2, big 3 and auto 4.
		switch (v.getId()) {
		// The level is saved before redrawing because showImageModeIcon reads it back from
		// SettingManager.
		case R.id.image_mode_none_ly:
		case R.id.icon1:
			SettingManager.getInstance().setNewsfeedImageMode(1);
			showImageModeIcon();
			break;
		case R.id.image_mode_small_ly:
		case R.id.icon2:
			SettingManager.getInstance().setNewsfeedImageMode(2);
			showImageModeIcon();
			break;
		case R.id.image_mode_big_ly:
		case R.id.icon3:
			SettingManager.getInstance().setNewsfeedImageMode(3);
			showImageModeIcon();
			break;
		case R.id.image_mode_auto_ly:
		case R.id.icon4:
			SettingManager.getInstance().setNewsfeedImageMode(4);
			showImageModeIcon();
			break;
		case R.id.one_text:
			// The tapped option's view id is stored: tapping one_text stores OPTION_FIRST, which
			// loadData then matches in order to mark firstOption and clear secondOption.
			SettingManager.getInstance().setUploadPhotoQuality(OPTION_FIRST);
			loadData();
			break;
		case R.id.two_text:
			SettingManager.getInstance().setUploadPhotoQuality(OPTION_SECOND);
			loadData();
			break;
		}
	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_imgs);
	}
}
