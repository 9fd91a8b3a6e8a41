/*
 * Base for a fragment that shows child fragments as pages in a view pager, with a tabs bar above
 * it. Tabs are queued in four parallel lists. When tabsReady is set, createContentView (and
 * buildTabs) copies them into arrays, clears the lists, creates one Button per tab, installs the
 * pager adapter through setAdapterTask, and builds an MTabsBar whose handler drives the pager.
 * Page changes flow back to the bar through BaseTabsFragment$3. onPause tears this down through
 * buildState, which empties the pager and starts removeAdapterTask to release the fragments.
 */
package com.meltavex.concept.android.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.MTabsBar;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Timer;

public abstract class BaseTabsFragment extends BaseFragment {
	 private static String TAG = "BaseTabsFragment";
	
	 /**
	  * Tab button width in dp; at a display density of 2.0 each button is 160 px wide.
	  */
	 public static int TAB_WIDTH_DP = 80;
	 
	 /**
	  * Passed to Button.setTextSize, which treats it as sp.
	  */
	 private static int tabTextSize = 14;
	 
	 /**
	  * tabsbar
	  */
	 protected MTabsBar tabsBar;
	 /**
	  * Decides in createContentView whether the tabs and pager are built or both hidden.
	  */
	 private boolean tabsReady = false;
	 /**
	  * Default tab index. onCreate overrides it with the "the_selected_tab" argument unless that
	  * is -1.
	  */
	 protected int selectedTab = 0;
	 /**
	  * While false, tabHandler ignores position messages from the tabs bar.
	  */
	 boolean tabsEnabled = true;

	 RenrenBaseViewPager viewPager;
	 
	 /**
	  * Entry i of titles, the two icon lists and fragmentList all describe tab i. They are copied
	  * into arrays and cleared when tabs are built.
	  */
	 private ArrayList titles = new ArrayList();
	 private ArrayList normalIcons = new ArrayList();
	 private ArrayList selectedIcons = new ArrayList();
	 private ArrayList fragmentList = new ArrayList();
	 /**
	  * 待处理的选择项
	  */
	 private int pendingSelection = 0;
	
	 /**
	  * Page count reported by the adapter; buildState sets it to 0.
	  */
	 int tabCount;
	 BaseTabsFragment$FragmentPagerAdapter pagerAdapter = null;
	 /**
	  * Filled from fragmentList when tabs are built; removeAdapterTask sets it to null.
	  */
	 BaseFragment[] fragments;
	 
	 private Handler tabHandler = new BaseTabsFragment$1(this);
	 private boolean scrollEnabled;

	 /**
	  * Last selected page, written by both the handler and the page-change listener.
	  */
	 int currentPosition;
	 private Activity activity;
	 private ViewGroup rootView;
 
	private BaseFragment getFragment(int position) {
		 return fragments[position];
	}
	
	/**
	 * 设置某个tab index 的text
	 * 
	 * @param pos
	 * @param text
	 */
	private void setTabText(int pos, String text) {
		if (tabsBar != null) {
			tabsBar.setTabText(pos, text);
		}
	}

	private void addTab(String title, int defaultIconDrawable, int selectedIconDrawable, BaseFragment fragment) {
		// A null fragment adds nothing. Otherwise all four lists grow together, so their indices
		// stay aligned.
		if (fragment != null) {
			this.titles.add(title);
			this.normalIcons.add(Integer.valueOf(R.drawable.v5_0_1_tabsbar_selected_bg));
			this.selectedIcons.add(Integer.valueOf(R.drawable.v5_0_1_tabsbar_bg));
			this.fragmentList.add(fragment);
		}
	}
	
	/**
	 * 添加tab
	 */
	private void addTab(String title, BaseFragment fragment) {
		// Same rule as the other overload: all four lists grow together, or none do.
		if (fragment != null) {
			this.titles.add(title);
			this.normalIcons.add(Integer.valueOf(R.drawable.v5_0_1_tabsbar_selected_bg));
			this.selectedIcons.add(Integer.valueOf(R.drawable.v5_0_1_tabsbar_bg));
			this.fragmentList.add(fragment);
		}
	}

	private void setLoadingState(boolean enabled) {
		this.tabsEnabled = enabled;
		// tabsBar must already exist, so this only works after tabs are built.
		this.tabsBar.setTabsEnabled(enabled);
	}

	private void setSelectedTab(int index) {
		selectedTab = index;
	}

	/**
	 * 设置TabsReady
	 */
	private void setTabsReady(boolean ready) {
		tabsReady = ready;
	}
	
	/**
	 * 设置是否允许ViewPager滑动
	 * 
	 * @param isenable
	 */
	private void setPagingEnabled(boolean isenable) {
		this.viewPager.setViewPagerScroll(isenable);
	}
	
	protected static void loadData(){
	}
	
	private int getCurrentPosition() {
		return this.currentPosition;
	}
	
	protected abstract void getProfileClickListener();
	
	private BaseFragment[] getFragments() {
		return fragments;
	}
	 
	private void selectDefaultTab() {
		// Selects only when that many fragments exist; for example, selectedTab 3 with three
		// fragments is skipped.
		if (fragments != null && fragments.length > selectedTab) {
			tabsBar.selectTab(selectedTab, false);
		}
		// 延迟500毫秒通知默认页已显示
		if (selectedTab == 0) {
			// The listener is called this way only when the default is tab 0. Each call creates a
			// new Timer with its own thread.
			new Timer().schedule(new BaseTabsFragment$2(this), 500);
		}

	}
	 
	 private ViewGroup getRootView() {
		 return rootView;
	 }
	 
	 private boolean isTabsReady() {
		 return tabsReady;
	 }

	 /**
	  * Same work as the tabsReady branch of createContentView, except that it neither adds the
	  * bar's view to a layout nor sets the page-change listener.
	  */
	 private void buildTabs() {
		 // Both counts come from titles, which is correct only because addTab grows all four lists
		 // together.
		 int count = titles.size();
		 tabCount = titles.size();
		 Button[] buttons = new Button[count];
		
		String[] buttonNames = new String[count];
		Integer[] normalImages = new Integer[count];
		Integer[] selectedImages = new Integer[count];
			
			
		// toArray into an array of exactly the list's size fills that array in place, so fragments
		// holds the queued fragments in order.
		fragments = new BaseFragment[count];
			
			
		titles.toArray(buttonNames);
		normalIcons.toArray(normalImages);
		selectedIcons.toArray(selectedImages);
		fragmentList.toArray(fragments);
			
		// Clearing the lists keeps a later build from adding the same tabs twice.
		this.titles.clear();
		this.normalIcons.clear();
		this.selectedIcons.clear();
		this.fragmentList.clear();
		// Converts TAB_WIDTH_DP to pixels with the current display metrics.
		int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, TAB_WIDTH_DP, getResources2()
							.getDisplayMetrics());
			
		for (int i = 0; i < count; i++) {
			buttons[i] = new Button(activity);
			buttons[i].setWidth(px);
			buttons[i].setText(buttonNames[i]);
			buttons[i].setPadding(0, 0, 0, 0);
			buttons[i].setBackgroundResource(selectedImages[i]);
				
			buttons[i].setTextColor(activity.getResources().getColor(R.color.tab_button_text));
			buttons[i].setTextSize(tabTextSize);
			buttons[i].setGravity(Gravity.CENTER);
			buttons[i].setTag("fillparent");
		}
		// Old page views are removed only when an adapter is already set, before the new adapter
		// replaces it.
		if (this.viewPager.getAdapter() != null) {
			this.viewPager.removeAllViews();
		}
			
		this.pagerAdapter = new BaseTabsFragment$FragmentPagerAdapter(this);
		// The new adapter reaches the pager later, when setAdapterTask's onPostExecute runs.
		new BaseTabsFragment$setAdapterTask(this).execute();
			
		tabsBar = new MTabsBar(activity, buttons, normalImages,
					selectedImages, null);
			
		// Position messages from the bar go to BaseTabsFragment$1, which moves the pager.
		tabsBar.setHandler(tabHandler);
	 }
	 
	 @Override
	 public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = (ViewGroup) inflater.inflate(R.layout.v5_0_1_base_tabs_fragment_root, container,false);
		
		 this.viewPager = (RenrenBaseViewPager) rootView.findViewById(R.id.vp_base_tabs_viewpager);
		 // Keeps two pages on each side of the current one alive.
		 this.viewPager.setOffscreenPageLimit(2);
		
		 RenrenBaseTabsLayout tabsLayout = (RenrenBaseTabsLayout) rootView.findViewById(R.id.tab_base_tabs_layout);
		 if(tabsReady){
			int count = titles.size();
			tabCount = titles.size();
			Button[] buttons = new Button[count];
			
			String[] buttonNames = new String[count];
			Integer[] normalImages = new Integer[count];
			Integer[] selectedImages = new Integer[count];
			
			
			fragments = new BaseFragment[count];
			
			
			titles.toArray(buttonNames);
			normalIcons.toArray(normalImages);
			selectedIcons.toArray(selectedImages);
			fragmentList.toArray(fragments);
			
			this.titles.clear();
			this.normalIcons.clear();
			this.selectedIcons.clear();
			this.fragmentList.clear();
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, TAB_WIDTH_DP, getResources2()
							.getDisplayMetrics());
			
			for (int i = 0; i < count; i++) {
				buttons[i] = new Button(activity);
				buttons[i].setWidth(px);
				buttons[i].setText(buttonNames[i]);
				buttons[i].setPadding(0, 0, 0, 0);
				buttons[i].setBackgroundResource(selectedImages[i]);
				
				buttons[i].setTextColor(activity.getResources().getColor(R.color.tab_button_text));
				buttons[i].setTextSize(tabTextSize);
				buttons[i].setGravity(Gravity.CENTER);
				buttons[i].setTag("fillparent");
			}
			if (this.viewPager.getAdapter() != null) {
				this.viewPager.removeAllViews();
			}
			
			this.pagerAdapter = new BaseTabsFragment$FragmentPagerAdapter(this);
			new BaseTabsFragment$setAdapterTask(this).execute();
			
			tabsBar = new MTabsBar(activity, buttons, normalImages,
					selectedImages, null);
			
			tabsBar.setHandler(tabHandler);
			LinearLayout.LayoutParams tabsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tabsLayoutParams.gravity = Gravity.TOP;
			// The bar's view fills the tabs layout and is pinned to its top.
			tabsLayout.addView(tabsBar.getTabsView(), tabsLayoutParams);
			
			this.viewPager.setOnPageChangeListener(new BaseTabsFragment$3(this));
		 }else{
			// Without ready tabs, the bar area and the pager are both hidden, and no adapter or
			// listener is set.
			tabsLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		 }
		
		return rootView;
	}
	 
	 @Override
	 public final void onPause() {
		 super.onPause();
		 // buildState empties the pager and starts removeAdapterTask before the pager view is
		 // removed and its reference dropped.
		 buildState();
		 rootView.removeView(viewPager);
		 viewPager = null;
		 for (Object fragment : fragmentList) {
		 }
		 fragmentList.clear();
		 this.fragmentList = null;
		 this.tabHandler = null;
		 if (this.tabsBar != null) {
				// The bar is released and unhooked from the handler before the reference is
				// cleared.
				this.tabsBar.release();
				this.tabsBar.setHandler(null);
				this.tabsBar = null;
			}
		 this.rootView = null;
		 super.onPause();
	}
	 
	 
	 @Override
	 public final void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Cached here because tab building creates its Buttons with this activity.
		 activity = getActivity();
		 if (activity instanceof BaseActivity) {
			 BaseActivity baseActivity = (BaseActivity) activity;
			 baseActivity.disableBackPress(false);
		 }
		 if (arguments != null) {
			// -1 is the "not given" default, leaving selectedTab at 0.
			int defaultTab = arguments.getInt("the_selected_tab", -1);
			if (defaultTab != -1) {
				selectedTab = defaultTab;
			}
		 }
	 }
	 
	 @Override
	 public final void buildState() {
		 // Only with an adapter set: setting tabCount to 0 and notifying makes the adapter report
		 // no pages.
		 if (this.viewPager != null && this.viewPager.getAdapter() != null) {
			 this.viewPager.removeAllViews();
			 tabCount = 0;
			 pagerAdapter.notifyDataSetChanged();
		 }
		 // Starts the fragment release even when no adapter was set.
		 new BaseTabsFragment$removeAdapterTask(this).execute();
	 }
	 
	 @Override
	 public final void onResume() {
		 // rootView is null after onPause, so the invalidate is guarded.
		 if (rootView != null) {
			 rootView.invalidate();
		 }
		 super.onResume();
	 }
	 
	 @Override
	 public final void onStart() {
		 super.onStart();
	 }
	 
	 @Override
	 public final void onLowMemory() {
		 super.onLowMemory();
	 }
	 
}
