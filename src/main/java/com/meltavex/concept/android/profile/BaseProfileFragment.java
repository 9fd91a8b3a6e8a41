/*
 * Builds the shared screen for profile pages: it inflates a frame layout holding a sliding title
 * bar, an optional options panel, bottom action buttons and a cover-style list whose header a
 * subclass supplies. onCreate resolves the activity and data helper, then calls the subclass hooks
 * initData and initProfileState. createContentView2 then wires the views in a fixed order and
 * calls initTitleViews, initScrollListener and initListeners. Feed items reach the list through an
 * adapter wrapped in a swing-in animation adapter, and the empty view shares the header and the
 * list. Helpers cover the progress dialog, the title bar slide, count formatting and the plugin
 * switch kept by the settings manager.
 */
package com.meltavex.concept.android.profile;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.newsfeed.NewsfeedAdapter;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;

/**
 * Acts as the list's CoverListRefreshListener; onRefreshStart and onLoadMore are empty here, so a
 * subclass overrides them to react to refresh and load-more.
 */
public abstract class BaseProfileFragment extends BaseSecondFragment implements ListViewForCover.CoverListRefreshListener {
	protected ListViewForCover listView;
	/**
	 * 列表的header view
	 */
	protected ViewGroup headerView;

	/**
	 * 底部按钮布局
	 */
	protected LinearLayout bottomLayout;
	protected Button actionButtonOne;
	protected Button actionButtonTwo;
	protected RelativeLayout optionsLayout;
	/**
	 * Created in onCreate; showProgress and dismissProgress check isShowing first, so repeated
	 * calls neither stack dialogs nor dismiss one twice.
	 */
	private RenrenConceptProgressDialog progressDialog;
	/**
	 * 是否保留选项布局
	 */
	protected Boolean showOptions = false;
	private boolean pendingFlag;

	private boolean pendingFlagTwo;
	private boolean pendingFlagThree;
	/**
	 * Cached from getActivity in onCreate and null until then, so the adapter, empty view and
	 * dialog built from it must come after onCreate.
	 */
	protected BaseActivity activity;

	/**
	 * 填充数据的adapter
	 */
	protected NewsfeedAdapter newsfeedAdapter;

	protected ProfileDataHelper dataHelper;

	protected ProfileEmptyView emptyView;

	private FrameLayout rootView;
	private LayoutInflater layoutInflater;

	/**
	 * Wraps newsfeedAdapter; the list is given this wrapper, not the feed adapter itself.
	 */
	private AnimationAdapter animationAdapter=null;

	/**
	 * Keeps the latest title bar slide so that a new state change can cancel it mid-run.
	 */
	private ObjectAnimator translationAnimator = null;

	/**
	 * titlebar 的状态
	 */
	private int titleBarState = 0;

	/**
	 * Values accepted by setTitleBarState; titleBarState starts at 0, which is STATE_VISIBLE.
	 */
	interface TitleBarState {
		/**
		 * 可见
		 */
		int STATE_VISIBLE = 0;
		/**
		 * 折叠
		 */
		int STATE_COLLAPSED = 1;
		/**
		 * 展开
		 */
		int STATE_EXPANDED = 2;
	}

	/**
	 * showOptions is read only here, at view creation: a subclass that wants the options panel
	 * must set it to true before createContentView2, because a removed panel is not added back.
	 * The bottom layout and both buttons are looked up either way.
	 */
	private void initOptionViews() {
		this.optionsLayout = (RelativeLayout) rootView.findViewById(R.id.profile_options_layout);
		this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.profile_bottom);
		this.actionButtonOne = (Button) rootView.findViewById(R.id.profile_action_button1);
		this.actionButtonTwo = (Button) rootView.findViewById(R.id.profile_action_button2);
		// 不显示选项时移除选项布局
		if (!showOptions) {
			rootView.removeView(optionsLayout);
		}
	}

	private void initListView() {
		listView = (ListViewForCover) rootView.findViewById(R.id.common_listview);
		listView.setCoverListRefreshListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		listView.setVerticalFadingEdgeEnabled(false);
		// The same view is both added as a list row and handed to ListViewForCover through
		// setHeaderView.
		listView.addHeaderView(headerView);
		listView.setHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setFooterDividersEnabled(false);
		// 初始化 footer 视图
		setLoadingState(false);
		newsfeedAdapter = new NewsfeedAdapter(activity, listView,this);
		listView.setScrollingCacheEnabled(false);
		// The swing-in wrapper animates items from the bottom as they appear; setAbsListView tells
		// it which list it drives.
		animationAdapter=new SwingBottomInAnimationAdapter(newsfeedAdapter);

		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
		// 空视图管理类，集中管理个主体view
		emptyView = new ProfileEmptyView(activity, headerView, listView);
	}

	private void initProgressDialog() {
		progressDialog = new RenrenConceptProgressDialog(activity);
	}

	/**
	 * 刷新主体数据
	 */
	protected abstract void refreshData();

	/**
	 * 刷新headerView
	 */
	protected abstract void refreshHeader();

	/**
	 * 设置 titlebar 滑动变化
	 * @param state
	 * @see TitleBarState
	 */
	
	protected final void setTitleBarState(int state) {
		// Returning early on an unchanged state keeps repeated scroll callbacks from restarting
		// the same slide.
		if (titleBarState == state) {
			return;  
		}
		titleBarState = state;
		// Cancelling first keeps two animators from driving translationY at once.
		if (translationAnimator != null && translationAnimator.isRunning()) { 
			translationAnimator.cancel();
		}
		if (titleBarState == TitleBarState.STATE_COLLAPSED) {
			// Collapsing slides the bar up by its measured height over 300 ms; for a bar measured
			// at 120 px, translationY runs from 0 to -120. The height is read at call time, so
			// before the bar is measured it is 0 and the bar does not move.
			translationAnimator = ObjectAnimator.ofFloat(titleBarLayout, "translationY", new float[]{0,0-titleBarLayout.getMeasuredHeight()});
			translationAnimator.setDuration(300).start();
			translationAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public final void onAnimationRepeat(Animator animation) {
				}

				@Override
				public final void onAnimationCancel(Animator animation) {
				}

				@Override
				public final void onAnimationEnd(Animator animation) {
				}

				@Override
				public final void onAnimationStart(Animator animation) {
				}
			});
		} else if (titleBarState == TitleBarState.STATE_EXPANDED) {
			// Expanding runs the same 300 ms slide in reverse, from -height back to 0.
			// STATE_VISIBLE is recorded but starts no animation.
			translationAnimator = ObjectAnimator.ofFloat(titleBarLayout, "translationY", new float[]{0-titleBarLayout.getMeasuredHeight(), 0});
			translationAnimator.setDuration(300).start();
			translationAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public final void onAnimationRepeat(Animator animation) {
				}

				@Override
				public final void onAnimationCancel(Animator animation) {
				}

				@Override
				public final void onAnimationEnd(Animator animation) {
				}

				@Override
				public final void onAnimationStart(Animator animation) {
				}
			});
		}
	}

	/**
	 * 测量headerview高度等用于动画的值
	 */
	protected abstract void initScrollListener();

	/**
	 * 验证主页插件是否开启
	 * 
	 * @return
	 */
	protected static boolean isPluginEnabled() {
		// Reads the plugin switch from the settings manager singleton; showPluginDialog offers to
		// turn it on.
		return SettingManager.getInstance().isPluginEnabled();
	}

	/**
	 * 直接开启开关
	 */
	protected static void enablePlugin() {
		SettingManager.getInstance().setPlugPageEnabled(true);
	}

	protected abstract void initData();

	/**
	 * 获取页面点击事件监听
	 */
	protected abstract void initProfileState();

	/**
	 * Final, so subclasses do their setup in initData and initProfileState rather than by
	 * overriding onCreate.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is set before initData and initProfileState, so those hooks can use it.
		activity = getActivity();
		dataHelper = ProfileDataHelper.getInstance();
		initData();
		initProfileState();
		progressDialog = new RenrenConceptProgressDialog(activity);
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters here. titleView must be found before initTitleViews. headerView must
		// already be assigned, because initListView adds it as the list header. initScrollListener runs
		// once the header is in the list.
		rootView = (FrameLayout) inflater.inflate(R.layout.base_profile, container, false);
		titleBarLayout = (LinearLayout) rootView.findViewById(R.id.profile_titlebar_layout);
		attachFlipperView(rootView);
		backImage = (ImageView) rootView.findViewById(R.id.back_button);
		moreImage = (ImageView) rootView.findViewById(R.id.refresh_notification);
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().goBack();
			}
		});
		titleView = (TextView) rootView.findViewById(R.id.title_textView);
		initTitleViews();
		initOptionViews();
		initListView();
		initScrollListener();
		initListeners();
		// 绑定标题栏的标题，保证点击标题栏时列表滚回顶部
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView != null) {
					// Selecting position 0, the header row, scrolls the list back to its top.
					listView.setSelection(0);
				}
			}
		});
		return rootView;
	}

	/**
	 * 初始化标题栏view
	 */
	protected abstract void initTitleViews();

	/**
	 * 初始化监听
	 */
	protected abstract void initListeners();

	/**
	 * 提供常用的数字戳格式处理方法
	 * 
	 * @param count
	 * @return 经过格式化的数字戳，如，原始数据27,3640,45000,122561分别被处理为27,3640,4.5w,12w
	 */
	protected static String formatCount(int count) { 
		// Counts below 10000, negatives included, print as plain numbers. Counts from 10000 to
		// 99999 become units of 10000 with one decimal. Counts up to 990000 become whole units
		// with "w", and anything larger becomes "99w+".
		String result = "";
		if (count < 10000) {
			result = String.valueOf(count);
		} else if (count >= 10000 && count < 100000) {
			// count / 1000 keeps two digits: 45000 gives 45, so one = 4, ten = 5 and the result is
			// "4.5w"; 20000 gives 20, ten = 0, and the result is "2w" with no ".0".
			int tempInt = count / 1000;
			int ten = tempInt % 10;
			int one = tempInt / 10;
			if (ten == 0) {
				result = one + "w";
			} else {
				result = one + "." + ten + "w";
			}

		} else if (count >= 100000 && count <= 990000) {
			// Truncates rather than rounds: 122561 / 10000 = 12, giving "12w", and 199999 gives
			// "19w".
			int tempInt = count / 10000;
			result = String.valueOf(tempInt) + "w";
		} else {
			// Anything above 990000, for example 995000, ends up here.
			result = "99w+";
		}
		return result;
	}

	/**
	 * TextView 上Drawable 的主题通用处理方法
	 */
	protected static void setDrawableWithTheme(TextView view, int resourceId) { 
		// The theme manager is given the setter name, the Drawable parameter type and resourceId,
		// so the drawable is applied through setCompoundDrawables; a padding of 8 px then
		// separates it from the text.
		ThemeManager.getInstance().applyToView(view, "setCompoundDrawables", resourceId,
				Drawable.class);
		view.setCompoundDrawablePadding(8);
	}

	public final void showProgress(String msg) {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(msg);
				progressDialog.show();
			}
		}
	}

	/**
	 * Hides progressBar, a field that subclasses assign; unlike dismissProgress, it leaves the
	 * dialog alone.
	 */
	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public final void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * The positive button turns the plugin on and shows a success toast; the negative button has
	 * an empty handler.
	 */
	protected final void showPluginDialog() {
		Builder builder = new Builder(getActivity());
		builder.setMessage("是否开启公共主页插件").setPositiveButton("是", new OnClickListener() {
			@Override
			public void onClick(View v) {
				enablePlugin();
				Methods.showToast("开启成功，现在可以关注了", false);
			}
		}).setNegativeButton("否", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).create().show();
	}

	@Override
	public void onRefreshStart() { 
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}

	/**
	 * The footer change is posted as a Runnable through runOnUiThread2. listView must already be
	 * set, which initListView ensures before its first call with false.
	 */
	protected final void setLoadingState(final boolean show) {
		runOnUiThread2(new Runnable() {

			@Override
			public void run() {
				if (show) {
					listView.setShowFooter();
				} else {
					listView.setHideFooter();
				}

			}
		});
	}

	protected LinearLayout titleBarLayout;

	protected ImageView backImage;

	protected ImageView moreImage;

	protected TextView titleView;

	@Override
	public void onLoadMore() { 
	}

	protected ProgressBar progressBar;

	/**
	 * Action string for signature broadcasts; signatureFilter is built from it when the fragment
	 * is constructed and is exposed to subclasses.
	 */
	private static String signatureAction = "com.concept.android.mobile.profile.signature";

	protected IntentFilter signatureFilter = new IntentFilter(signatureAction);

}
