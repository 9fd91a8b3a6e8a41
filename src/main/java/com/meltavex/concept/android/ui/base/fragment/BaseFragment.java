/*
 * Base screen fragment that wraps subclass content in a title bar and adds shared UI pieces.
 * onCreateView asks createContentView for the content, and wrapWithTitleBar puts it with a new
 * TitleBar into a WrapFragmentLayout. This fragment is the bar's ITitleBar listener: it supplies a
 * back button, the title text and, for classes annotated with FlipperHeadMenu, a menu button whose
 * items call fragment methods by reflection. It also manages an overlay view attached to a
 * caller's root, a loading placeholder with retry, and a runnable posted 600 ms after onStart and
 * cancelled in onStop. onCreate must run first, since it sets the inflater and that runnable.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.img.recycling.RecyclingLoadImageEngine;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.WrapFragmentLayout;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends AbstractFragment implements View.OnCreateContextMenuListener, ITitleBar {
	private static final String LOG_TAG = "BaseFragment";
    /**
     * Arguments key read when the view is built; when it is absent, the title bar stays visible.
     */
    private static final String TITLEBAR_VISIBILITY = "args_bool_show_titlebar";
    private static final String SHOW_CONTENT = "content";
    private static final int FLIP_TIMER = 300;

	public BaseFragment$OnShowListener onShowListener;
	
	/**
	 * Built on the first menu-button click and reused for later clicks.
	 */
	protected Dialog menuDialog;
	/**
	 * Root passed to the last attachFlipperView; the overlay is removed from it on pause and when
	 * the view is destroyed.
	 */
	protected ViewGroup overlayContainer;
	protected View overlayView;
	public TitleBar titleBar;
	private View titleBarLeftView;
	private ImageView menuButton;
	private TextView titleTextView;
	protected String titleText;
	private WrapFragmentLayout contentLayout;
	private LayoutInflater inflater;
	private View placeholderContent;
	private View placeholderProgress;
	private View placeholderView;
	private FragmentManager fragmentManager;
	private Runnable delayedRunnable;
	private List pendingRunnables;
	/**
	 * Remembered so that a wrapper created later by wrapWithTitleBar gets the value set earlier
	 * through enableFlipPage.
	 */
	private boolean flipPage = false;
	private boolean titlebarAutoVisible = false;
	private String[] menuItemNames = {"RefreshCallback", "ReturnTopCallback", "ExitCallback"};
	private Class[] menuTypes;
	/**
	 * Set by BaseFragment$1 the first time the delayed runnable fires, so onAnimationStart(null)
	 * runs once per instance.
	 */
	boolean initialized;
	
	private static void clearContextMenuListener(View v) {
		v.setOnCreateContextMenuListener(null);
	}
	
	private void setOnShowListener(BaseFragment$OnShowListener listener) {
		onShowListener = listener;
	}
	
	/**
	 * 添加第二层Fragment
	 * <p>
	 * 添加第二层Fragment，Activity要实现方法addSecondFragment
	 * @param cls 第二层Fragment的class
	 * @param args 参数
	 * @param setOnShowListenerMethod 传给 addSecondFragment 的参数
	 */
	private void addSecondFragment(final Class cls, final Bundle args, final HashMap setOnShowListenerMethod) {
		BaseActivity activity = getActivity();
		Method method;
		try {
			method = activity.getClass().getMethod("addSecondFragment", Class.class, Bundle.class, HashMap.class);
			method.invoke(activity, cls, args, setOnShowListenerMethod);
		} catch (NoSuchMethodException e) {
			Log.w(LOG_TAG ,e);
		} catch (InvocationTargetException e) {
			Log.w(LOG_TAG, e);
		} catch (IllegalAccessException e) {
			Log.w(LOG_TAG,e);
		}
	}
	
	/**
	 * 设置 contentLayout 的标题栏自动显示状态
	 * @param l
	 */
	private void setLoadingState(boolean l) {
		titlebarAutoVisible = l;
		if (contentLayout != null) {
			contentLayout.setTitlebarAutoVisible(titlebarAutoVisible);
		}
	}
	
	private void runWhenReady(Runnable task) {
		this.pendingRunnables.add(task);
		Iterator iterator = this.pendingRunnables.iterator();
		while (iterator.hasNext()) {
			Runnable r = (Runnable) iterator.next();
			this.getActivity().runOnUiThread(r);
		}
		this.pendingRunnables.clear();
	}
	
	/**
	 * Reuses the wrapper on later calls, emptying it first, but always builds a new TitleBar. The
	 * wrapper takes over the content's own layout params, the content fills the wrapper, and the
	 * bar's height comes from R.dimen.TitleBarHeight. Returns the wrapper, which becomes the
	 * fragment's view.
	 */
	protected final View wrapWithTitleBar(View content) {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		} else {
			contentLayout = new WrapFragmentLayout(this.getActivity());
		}
		contentLayout.setFlipPage(flipPage);
		contentLayout.setTitlebarAutoVisible(titlebarAutoVisible);
		
		ViewGroup.LayoutParams params = content.getLayoutParams();
		if (params != null) {
			contentLayout.setLayoutParams(params);
		}
		content.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		if (titleBar != null) {
			titleBar.removeAllViews();
		} 
		titleBar = new TitleBar(getActivity());

		int height = (int) getResources2().getDimension(R.dimen.TitleBarHeight);
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				height));
		contentLayout.setViews(titleBar, content);
		titleBar.setTitleBarListener(this);	
		
		return contentLayout;
	}
	
	private TerminalIndependenceActivity getTerminalActivity() {
		return (TerminalIndependenceActivity) getActivity();
	}
	
	private void applyTitlebarVisibility() {
		Bundle args = this.arguments;
		if (args != null) {
			setTitlebarVisible(args.getBoolean(TITLEBAR_VISIBILITY, true));
		}
	}
	
	private void runPendingRunnables() {
		Iterator iterator = this.pendingRunnables.iterator();
		while (iterator.hasNext()) {
			Runnable r = (Runnable) iterator.next();
			this.getActivity().runOnUiThread(r);
		}
		this.pendingRunnables.clear();
	}
    
    @Override
    public void onActivityCreated() {}
	
	@Override
	public View createTitleView(Context context, ViewGroup root) {
		// Built once per fragment; a click calls goBack on the host activity through
		// BaseFragment$5.
		if (titleBarLeftView == null) {
			titleBarLeftView = TitleBarUtils.createBackView(context);
			titleBarLeftView.setOnClickListener(new BaseFragment$5(this));
		}
		
		return titleBarLeftView;
	}
	
	@Override
	protected final View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Passes null as the container; the wrapper set up next gives the content its fill-parent
		// size.
		View view = createContentView(inflater, null, savedInstanceState);
		View wrapped = wrapWithTitleBar(view);
		// Must follow wrapWithTitleBar, because setTitlebarVisible dereferences titleBar. Example:
		// arguments with args_bool_show_titlebar=false hide the bar, and no arguments leave it as
		// built.
		applyTitlebarVisibility();
		return wrapped;
	}
	
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    @Override
    public void onPause() {
    	// super.onPause clears active, so runOnUiThread2 drops work from here on.
    	super.onPause();
    	
    	onFragmentPause();
    	// Takes the overlay out of its root on every pause, so the next attachFlipperView inflates
    	// a new one.
    	if(overlayContainer != null) {
    		removeFlipperView();
    	}
    }
    
 	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
 	
	public void onArgumentsChanged(int intentOptions, Bundle args) {}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getFragments();
    	// These must exist before onStart posts delayedRunnable and before attachFlipperView
    	// inflates the overlay.
    	inflater = LayoutInflater.from(getActivity());
    	pendingRunnables = new ArrayList();
        delayedRunnable = new BaseFragment$1(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    
    @Override
    public void bindTitleBar(ViewGroup ll) {
    	
    }
    
    /**
     * 动画开始时回调
     * @param animation
     */
    public void onAnimationStart(Animation animation) {}

    /**
     * active时 runOnUiThread(Runnable runnable)
     * @param runnable
     */
	public final void runOnUiThread2(Runnable runnable) {
		// Drops the runnable when inactive, that is before markAttached or after onPause, rather
		// than queueing it.
		if (active) {
			getActivity().runOnUiThread(runnable);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden, Bundle prevArgs) {}
	    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
    public final void onDetach() {
		onFragmentDetach();
	}

	/** Called from onDetach, when the fragment manager releases the top view. */
	public void onFragmentDetach() {}
	
	/**
	 * Activity使用DesktopActivity
	 * @return DesktopActivity
	 */
	public final NewDesktopActivity getDesktopActivity() {
		return (NewDesktopActivity)getActivity();
	}
	
	/**
	 * 取得Fragment中显示的Titlebar
	 * @return 返回对象
	 */
	public final TitleBar getTitleBar() {
		return titleBar;
	}
	
    /**
     * 加载框的显示切换
     */
    public final void showPlaceholderContent() {
		// Does nothing until getPlaceholderView has built the placeholder.
		if (placeholderView != null) {
			placeholderProgress.setVisibility(View.GONE);
			placeholderContent.setVisibility(View.VISIBLE);
		}
    }
    
    public final void showPlaceholderProgress() {
		if (placeholderView != null) {
			placeholderProgress.setVisibility(View.VISIBLE);
			placeholderContent.setVisibility(View.GONE);
		}
    }

	public final boolean isFlipperShowing() {
		// True only when the overlay exists, flipperParentLayout is found in its container, and
		// the overlay is visible.
		return hasFlipperView() && overlayView.getVisibility() == View.VISIBLE;
	}
	
	public final boolean hasFlipperView() {
		// attachFlipperView sets overlayContainer together with overlayView, so the container
		// lookup has a target.
		return overlayView != null && overlayContainer.findViewById(R.id.flipperParentLayout) != null;
	}
	
	/**
	 * Hides and detaches the overlay when present, and always drops the reference so the next
	 * attach inflates a fresh one.
	 */
	public final void removeFlipperView() {
		if (hasFlipperView()) {
			hideFlipperView();
			overlayContainer.removeView(overlayView);
		}
		overlayView = null;
	}
	
	/**
	 * Inflates the overlay once, consuming all touches through BaseFragment$2 and handling back
	 * through BaseFragment$3, then hides it and adds it to root. The overlay must not already have
	 * a parent, since ViewGroup.addView rejects such a child; removeFlipperView detaches it first.
	 */
	public void attachFlipperView(ViewGroup root) {
		if (overlayView == null) {
			overlayView = inflater.inflate(R.layout.v4_flipper_flipperparentlayout, null);
			overlayView.setFocusable(true);
			overlayView.setOnTouchListener(new BaseFragment$2(this));
			overlayView.requestFocus();
			overlayView.setOnKeyListener(new BaseFragment$3(this));
		}
		overlayView.setVisibility(View.GONE);
		overlayContainer = root;
		root.addView(overlayView);
	}
	
	public void showFlipperView() {
		if (overlayView != null) {
			overlayView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideFlipperView() {
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	public final BaseFragment$OnShowListener getOnShowListener() {
		return onShowListener;
	}
	
	public void onFragmentPause() {}
	
	public final void resetTitleBarListener() {
		if (titleBar != null) {
			titleBar.setTitleBarListener(this, true);
		}
	}
	
	/**
	 * Builds the loading view once with the given context's inflater, and a tap on it calls
	 * onRefresh. Every call resets it to show the progress part and hide the tips part.
	 */
	public final View getPlaceholderView(Context context) {
		if (placeholderView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			placeholderView = layoutInflater.inflate(R.layout.v4_loading_view, null);
			placeholderView.setOnClickListener(new BaseFragment$4(this));
			placeholderContent = placeholderView.findViewById(R.id.no_xml_tips_layout);
			placeholderProgress = placeholderView.findViewById(R.id.progressLayout);
			
			LinearLayout.LayoutParams param = TitleBarUtils.createLayoutParams();
			placeholderView.setLayoutParams(param);
		}
		
		placeholderProgress.setVisibility(View.VISIBLE);
		placeholderContent.setVisibility(View.GONE);
		
		return placeholderView;
	}

	@Override
	public View createLeftView(Context context, ViewGroup bar) {
		// Built once. The BackTop click handler is installed on the whole bar on every call.
		Class currentClass = getClass();
		BackTop backTop = (BackTop) currentClass.getAnnotation(BackTop.class);
		if (backTop != null) {
			bar.setOnClickListener(new BaseFragment$6(this, currentClass, backTop, this));
		}
		if (titleTextView == null) {
			titleTextView = TitleBarUtils.createTitleTextView(context);
			if (!TextUtils.isEmpty(titleText)) {	
				titleTextView.setText(titleText);
			}
		}
		
		// A non-null getTitleText overrides the text stored by setTitle2; the default returns
		// null, so the stored text stays.
		String title = getTitleText();
		if (title != null) {
			titleTextView.setText(title);
		}
		return titleTextView;
	}
    
    @Override
    public View createRightView(Context context, ViewGroup bar) {
    	// Shows a menu button only for classes annotated with FlipperHeadMenu that have non-empty
    	// ids and titles; otherwise it returns null and the bar gets no right view. The button is
    	// cached, but its click listener is replaced on each call.
    	Class currentClass = getClass();
		FlipperHeadMenu flipperHeadMenu = (FlipperHeadMenu) currentClass.getAnnotation(FlipperHeadMenu.class);
		
		boolean shouldShow = false;
		if (flipperHeadMenu != null &&
				flipperHeadMenu.ids().length > 0 &&
				flipperHeadMenu.titles().length > 0) {
			
			if (menuButton == null) {
				menuButton = TitleBarUtils.createRightImageView(context);
				menuButton.setImageResource(R.drawable.v4_more_btn_image);
			}
			shouldShow = true;
			menuButton.setOnClickListener(new BaseFragment$7(this, flipperHeadMenu, currentClass, this));
		}
		return shouldShow ? menuButton : null;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {}

    public final void registerContextMenu(View view) {
        view.setOnCreateContextMenuListener(this);
    }

	@Override
	public void onRestoreInstanceState(Bundle savedState) {}
	
	public final void setTitlebarVisible(boolean visible) {
		// titleBar is null before onCreateView, so this must be called after it. The wrapper
		// collapses the bar whether it is shown or hidden.
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (contentLayout != null) {
			contentLayout.collapseTitleBar();
		}
	}
	
	/**
	 * Stored for a wrapper not yet built, and applied at once to an existing one.
	 */
	public final void enableFlipPage(boolean enable) {
		flipPage = enable;
		if (contentLayout != null) {
			contentLayout.setFlipPage(enable);
		}
	}
	
	@Override
	public void onResume() {
		RecyclingLoadImageEngine.resume();
	}
	
	@Override
	public void onStop() {
		// Cancels the runnable posted by onStart, so a stop within 600 ms keeps it from firing;
		// the next onStart posts it again.
		getActivity().getHandler().removeCallbacks(delayedRunnable);
		onLeave();
	}
	
	public final void setTitleRes(int res) {
		// Resolves the string through the host activity, so the fragment must have a host.
		setTitle2(getActivity().getResources().getString(res));
	}
	
	@Override
	public void onStart() {
		// Fires 600 ms later through the activity's handler unless onStop comes first.
		getActivity().getHandler().postDelayed(delayedRunnable, 600L);
		onEnter();
	}

	/**
	 * Called at the end of onStart, each time the fragment comes on screen (again); fragments that
	 * take listeners or restore state there override it.
	 */
	public void onEnter() {}

	/**
	 * Called at the end of onStop, each time the fragment leaves the screen; the counterpart of
	 * onEnter.
	 */
	public void onLeave() {}
	
	public final void setTitleResId(int res) {
		setTitleRes(res);
	}
	
	public final void setTitle2(String title) {
		// The text is stored for createLeftView while the title view does not exist yet, and
		// applied directly once it does.
		titleText = title;
		if (titleTextView != null) {
			titleTextView.setText(titleText);
		}	
	}
	
	@Override
	public void onRefresh() {}

	/** Second refresh hook, for fragments whose pull-down refresh and full reload differ. */
	public void onRefresh2() {}

	/** Called when the title is clicked; fragments that react to it override it. */
	public void onTitleClick() {}

	/** Hooks of fragments that show light actions and load their views in steps; empty here. */
	public void notifyLightAction() {}

	public void loadViews() {}
	
	@Override
	public void onLowMemory() {}

	/**
	 * Releases what the fragment holds (lists, adapters) when it is paused or its pager drops it;
	 * fragments with such state override this.
	 */
	public void buildState() {}
	
	public final void setTitleText(String title) {
		setTitle2(title);
	}

    @Override
    public void onViewStateRestored() {
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
    	// Forwards to the host activity, so views registered with registerContextMenu get the
    	// activity's context menu.
    	getActivity().onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
    public void onDestroyView() {
        // Detaches the overlay, if any, before the onDestroy hook runs.
        if (overlayContainer != null && overlayView != null) {
            overlayContainer.removeView(overlayView);
        }
        onDestroy();
    }

	/**
	 * Called at the end of onDestroyView. The fragment manager destroys a fragment's view only
	 * when the fragment leaves the stack for good, so fragments release receivers and bitmaps here.
	 */
	public void onDestroy() {}

	@Override
	public String getTitleText(){
		// Returning null lets createLeftView keep the title set through setTitle2; a subclass can
		// return a fixed title here instead.
		return null;
	}
	
}
