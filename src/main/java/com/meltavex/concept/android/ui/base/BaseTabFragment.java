/*
 * Base for a fragment that hosts child fragments as tabs inside a StackLayout, using its own
 * FragmentManager and FragmentHelper created in onCreate. Subclasses register tabs with addTab and
 * switch with selectTab, which posts a BaseTabFragment$1 that starts the tab's fragment in the
 * container. mapAnimationType turns a transition into PUSH or POP depending on whether the new tab
 * index is higher or lower than the previous one. Lifecycle, key, menu, activity-result and
 * save/restore calls are forwarded to the inner manager, so onCreate must run before any of them.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.fragment.FragmentHelper;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager.AnimationType;
import com.meltavex.concept.android.ui.newui.StackLayout;
import com.meltavex.concept.android.ui.newui.StackLayout.ViewAnimationSetListener;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * TabFragment基类
 */
public abstract class BaseTabFragment extends BaseFragment implements StackLayout.ViewAnimationSetListener {

	/**
	 * Bundle key under which onSaveInstanceState stores the inner manager's state and from which
	 * onRestoreInstanceState reads it back.
	 */
	private static final String TAB_FRAGMENTS_KEY = "android:support:tabfragments";
	
	private StackLayout stackLayout;
	/**
	 * Pixel distance of the slideIn/slideOut translation, set in onCreate from 83 dp.
	 */
	private int slideDistance;
	/**
	 * Id of the StackLayout. BaseTabFragment$1 starts every tab fragment into this container.
	 */
	protected static int containerId2 = R.id.stack_layout;
	
	FragmentManager fragmentManager2;
	FragmentHelper fragmentHelper;
	/**
	 * Holds BaseTabFragment$TabFragmentInfo entries. An entry's list index is the tab index that
	 * addTab returns and selectTab takes.
	 */
	List tabInfos = new ArrayList();
	/**
	 * -1 means no tab has been left yet. While either index is -1, mapAnimationType keeps the type
	 * it was given.
	 */
	int previousTab = -1;
	
	private void setLoadingState(boolean enabled){
		stackLayout.setAnimationEnabled(enabled);
	}
	
	/**
	 * 添加二级界面，二级界面统统是fragment
	 * 传入的analytics_map不会被保存
	 */
	protected final int addTab(Class clss, Bundle args, HashMap analytics_map) {
		BaseTabFragment$TabFragmentInfo info = new BaseTabFragment$TabFragmentInfo(this);
        info.fragmentClass = clss;
        info.args = args;
        info.analyticsMap = null;
        tabInfos.add(info);
        // Returns the new entry's index: the first call returns 0, the second 1, and so on.
        return tabInfos.size() - 1;
    }
	 
    /**
     * Stays -1 until the first switch runs. selectTab compares against it, so asking again for the
     * current tab is ignored.
     */
    public int currentTab = -1;
	 
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.vc_0_0_1_base_tabfragment, container,
				false);
		stackLayout = (StackLayout) rootView.findViewById(containerId2);
        // Registers this fragment as the StackLayout's ViewAnimationSetListener.
        stackLayout.setViewAnimationSetListener(this);
		return rootView;
	}
	
	@Override
	public final FragmentManager.AnimationType mapAnimationType(FragmentManager.AnimationType type) {
        // Example: previousTab 0 and currentTab 2 give PUSH, while 2 then 1 gives POP. NOTHING, a
        // first switch (previousTab -1) or an unchanged index returns the type unchanged.
        if (type != FragmentManager.AnimationType.NOTHING 
        		&& previousTab != -1 && currentTab != -1 
        		&& previousTab != currentTab) {
            if (previousTab < currentTab) {
                type = FragmentManager.AnimationType.PUSH;
            } else {
                type = FragmentManager.AnimationType.POP;
            }
        }
        return type;
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses every fragment in the inner manager. The other lifecycle calls below reach only
		// the top fragment.
		fragmentManager2.pauseAllFragments();
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragmentManager2.dispatchActivityResult(requestCode, resultCode, data);
	};
	
	/**
	 * Hook run by BaseTabFragment$1 after the tab's fragment has been started. It receives the new
	 * index and the animate flag that was given to selectTab.
	 */
	public void onTabChanged(int currentTab, boolean animate){
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The inner manager is built from savedInstanceState. Every later method that uses
		// fragmentManager2 depends on this line having run.
		fragmentManager2 = new FragmentManager(savedInstanceState, getActivity());
		fragmentHelper = new FragmentHelper(fragmentManager2);
		slideDistance = Methods.dpToPx(83);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onLoadMore runs only after createContentView, so stackLayout already exists here.
		onLoadMore();
	}
	
	

	public final void selectTab(final int tabIndex, final boolean fragmentHandler) {
		// Rejects indices outside tabInfos and the tab already current. With three tabs,
		// selectTab(3, …) or a repeat of currentTab does nothing.
		if (tabIndex >= 0 && tabIndex < tabInfos.size() && currentTab != tabIndex)
		{
			// The switch is posted instead of run inline, so currentTab changes only when the
			// runnable runs. Two quick calls with different indices both pass the check and then
			// run in post order.
			getActivity().getHandler().post(new BaseTabFragment$1(this, tabIndex, fragmentHandler));
		}
	}
	
	protected abstract void onLoadMore();
	
	protected final void slideIn(final View container, final View fromView, final View toView) {
		// Moves x from 0 to +slideDistance over 100 ms. Fill-after keeps the end position until
		// BaseTabFragment$2 clears the animation and sets right gravity.
		TranslateAnimation translateAnimation = new TranslateAnimation(
                0, slideDistance, 0, 0);
		translateAnimation.setDuration(100);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new BaseTabFragment$2(this, fromView, toView, container));
		container.startAnimation(translateAnimation);
	}
	
	protected final void slideOut(final View container, final View fromView, final View toView) {
		// Same slide toward the left. BaseTabFragment$3 finishes it by anchoring the container
		// left.
		TranslateAnimation translateAnimation = new TranslateAnimation(
                0, -slideDistance, 0, 0);
		translateAnimation.setDuration(100);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new BaseTabFragment$3(this, fromView, toView, container));
		container.startAnimation(translateAnimation);
	}
	
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the inner fragments first; super sees it only if none of them handled
        // it.
        return fragmentManager2.dispatchKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
    	// Menu items go only to the inner manager; super is never consulted.
    	return fragmentManager2.dispatchMenuItem(item);
    }
     
	@Override
	public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Parcelable parcelable = fragmentManager2.saveState();
        // When the manager has nothing to save, no entry is written, and restore then reads null
        // for the key.
        if (parcelable != null) {
        	outState.putParcelable(TAB_FRAGMENTS_KEY, parcelable);
        }
    }
	 
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
	        // getParcelable returns null when the key is absent, and that null is passed on to
	        // restoreState.
	        Parcelable parcelable = savedInstanceState.getParcelable(TAB_FRAGMENTS_KEY);
	        fragmentManager2.restoreState(parcelable);
	        Stack fragmentStack = fragmentManager2.getFragmentStack();
	        if (fragmentStack != null) {
	            int count = fragmentStack.size();
	            for (int i = 0; i < count; i++) {
	                AbstractFragment fragment = (AbstractFragment) fragmentStack.get(i);
	                if (fragment != null) {
	                    // Fragments restored into the stack get this fragment as their parent
	                    // again, as BaseTabFragment$1 does for newly started ones.
	                    fragment.parentFragment = this;
	                }
	            }
	        }
        }
    }
	
	@Override
	public void onResume() {
        super.onResume();
        fragmentManager2.resumeTopFragment();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		fragmentManager2.stopTopFragment();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		fragmentManager2.startTopFragment();
	}
	
	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		fragmentManager2.notifyTopFragmentOfLowMemory();
	}
	
    @Override
    public final void onViewStateRestored() {
    	super.onViewStateRestored();
    	Stack fragmentStack = fragmentManager2.getFragmentStack();
    	if (fragmentStack != null) {
    		int count = fragmentStack.size();
    		for (int i = 0; i < count; i++) {
    			AbstractFragment fragment = (AbstractFragment) fragmentStack.get(i);
    			if (fragment != null) {
		            // Each stacked fragment restores its own view state; null entries are skipped.
		            fragment.restoreViewStateFromSaved();
		        }
    		}
    	}
    }
    
    public final int getCurrentTab() {
    	return currentTab;
    }
    
    public final BaseFragment getTopFragment() {
		return (BaseFragment) fragmentManager2.getTopFragment();
	}
    
}
