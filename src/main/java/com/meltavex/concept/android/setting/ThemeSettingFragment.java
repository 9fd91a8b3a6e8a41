/*
 * Builds a two-tab theme screen. onLoadMore registers the selection tab and the market tab and
 * records their indices. createLeftView builds the tab header once and createRightView builds the
 * edit button once. onTabChanged keeps the header highlight, the slide animation and the edit
 * button's visibility in step with the active tab. The fragment is a ThemeManager listener only
 * between onResume and onPause, and loadData reapplies the themed backgrounds to the header views
 * if they exist.
 */
package com.meltavex.concept.android.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseTabFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.base.resources.ThemeManager.IThemeReFreshListener;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

public class ThemeSettingFragment extends BaseTabFragment implements View.OnClickListener,
		ThemeManager.IThemeReFreshListener {
	private View rootView;
	private View themeBackgroundView;
	private TextView mySkinTab;
	private TextView skinStoreTab;
	/**
	 * Package-private so ThemeSettingFragment$1 can change its label when edit mode toggles.
	 */
	TextView editButton;
	/**
	 * Both indices stay -1 until onLoadMore assigns them from addTab. Until then no tab
	 * index matches either one.
	 */
	private int selectionTabIndex = -1;
	private int marketTabIndex = -1;
	private final static int INITIAL_STATE = 1;
	/**
	 * Shared with ThemeSettingFragment$1, which flips it on each edit tap; createRightView reads
	 * it to choose the initial label.
	 */
	boolean editing = false;

	@Override
	public final void onPause() {
		super.onPause();
		// Removes the theme listener that onResume added.
		ThemeManager.getInstance().removeListener(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	public final void onTabChanged(final int newIndex,
			final boolean can_animation) {
		super.onTabChanged(newIndex, can_animation);
		// The non-animated path sets both highlights directly. The animated path relies on
		// slideOut or slideIn to move the highlight.
		if (!can_animation) {
			mySkinTab.setSelected(newIndex == selectionTabIndex);
			skinStoreTab.setSelected(newIndex == marketTabIndex);
		}
		// An index that matches neither tab leaves the edit button's visibility and the highlights
		// unchanged.
		if (newIndex == selectionTabIndex) {
			// Only the selection tab can be edited, so the button appears there and is hidden on
			// the market tab.
			editButton.setVisibility(View.VISIBLE);
			if (can_animation) {
				slideOut(themeBackgroundView, mySkinTab, skinStoreTab);
			}
		} else if (newIndex == marketTabIndex) {
			editButton.setVisibility(View.GONE);
			if (can_animation) {
				slideIn(themeBackgroundView, mySkinTab, skinStoreTab);
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onViewCreated(final View view,
			final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Passing false takes the non-animated branch of onTabChanged, so the first display sets
		// the highlight without sliding.
		selectTab(selectionTabIndex, false);

	}

	@Override
	public final View createLeftView(final Context context,
			final ViewGroup viewParent) {
		// The header is inflated once and cached, so later calls return the same view with its
		// listeners and theme already set.
		if (null == rootView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.common_tab_top, null);

			themeBackgroundView = rootView
					.findViewById(R.id.setting_top_tab_background_img);
			ThemeManager.getInstance().applyToView(
					rootView,
					"setBackgroundDrawable",
					R.drawable.titlebar_tabs_background,
					Drawable.class);
			// Both theme backgrounds are also reapplied in loadData, which keeps the header
			// consistent after a theme change.
			ThemeManager
					.getInstance()
					.applyToView(
							themeBackgroundView,
							"setBackgroundDrawable",
							R.drawable.selector_tab_item_background,
							Drawable.class);

			mySkinTab = (TextView) rootView
					.findViewById(R.id.common_top_tab_texts_item_one_tab);

			mySkinTab.setSelected(false);
			mySkinTab.setOnClickListener(this);
			mySkinTab.setText("我的皮肤");

			skinStoreTab = (TextView) rootView
					.findViewById(R.id.common_top_tab_texts_item_two_tab);
			skinStoreTab.setOnClickListener(this);
			// Starts with the second tab highlighted; onTabChanged corrects both flags when a tab
			// is selected without animation.
			skinStoreTab.setSelected(true);
			skinStoreTab.setText("皮肤商城");
		}
		return rootView;
	}

	@Override
	public final View createRightView(final Context context,
			final ViewGroup viewParent) {
	    String editStr;
		// Created only once; later calls return the cached button, whose label
		// ThemeSettingFragment$1 keeps up to date.
		if (null == editButton) {
			if (editing) {
				editStr = "完成";
				editButton=TitleBarUtils.createTextButton(context, "完成");
			} else
				editStr = "编辑";
			
			editButton=TitleBarUtils.createTextButton(context, editStr);
			// toggles the edit mode of the skin list
			editButton.setOnClickListener(new ThemeSettingFragment$1(this));
		}
		return editButton;
	}

	@Override
	protected final void onLoadMore() {
		// addTab returns the index the tab received; onTabChanged and onClick compare against
		// these stored values.
		selectionTabIndex = addTab(ThemeSelectionFragment.class,
				null, null);
		marketTabIndex = addTab(ThemeMarketWebViewFragment.class,
				null, null);

	}

	@Override
	public final void loadData() {
		// Both views are null until createLeftView runs, so the checks let loadData be called
		// before the header exists.
		if (null != rootView) {
			ThemeManager.getInstance().applyToView(
					rootView,
					"setBackgroundDrawable",
					R.drawable.titlebar_tabs_background,
					Drawable.class);
		}
		if (null != themeBackgroundView) {
			ThemeManager
					.getInstance()
					.applyToView(
							themeBackgroundView,
							"setBackgroundDrawable",
							R.drawable.selector_tab_item_background,
							Drawable.class);
		}
		
        if(this.titleBar!=null){
        	this.titleBar.setTitleBarListener(this,true);
        }
		
	}

	@Override
	public void onClick(View v) {
		// Tab clicks select with animation, unlike the initial selection in onViewCreated.
		switch (v.getId()) {
		case R.id.common_top_tab_texts_item_one_tab:
			selectTab(selectionTabIndex, true);
			break;
		case R.id.common_top_tab_texts_item_two_tab:
			selectTab(marketTabIndex, true);
			break;
		}
	}

}
