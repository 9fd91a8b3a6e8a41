/*
 * Base lifecycle and state holder for fragments hosted through a FragmentHostInterface. It keeps
 * the fragment's identity (tag, index, container and root ids, creation time), its arguments,
 * parent and view, and the attached, active and resumed flags, and it declares the callbacks a
 * subclass implements. buildState saves the view hierarchy and then calls onSaveInstanceState.
 * restoreSavedState feeds that bundle back in the same order: hierarchy first, then
 * onRestoreInstanceState. The activity and resources come from the host given to setHost. Argument
 * changes are judged by areBundlesEqual.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractFragment {
	
	/**
	 * Key of the view hierarchy snapshot inside a saved bundle. restoreViewState removes it again,
	 * so onRestoreInstanceState gets only the subclass's own entries.
	 */
	private static final String VIEW_STATE_KEY = "android:renren:view_state";
	private static final String CONTAINER_STATE_KEY = "android:renren:container_state";
	private static final int UNSET_ID = -1;
	public View view;
	public AbstractFragment parentFragment;
	public Bundle arguments;
	Bundle savedState;
	/**
	 * Hierarchy snapshot reused across saves. It outlives the view, so buildState still stores the
	 * last snapshot when view is null.
	 */
	private SparseArray viewState = null;
	/**
	 * Supplies the activity and resources; getActivity and getResources2 return null until setHost
	 * is called.
	 */
	private FragmentHostInterface host;
	boolean fromClassName = true;
	private int index = UNSET_ID;
	private String tag = null;
	public int containerId = 0;
	private int rootId = 0;
	/**
	 * markAttached sets attached and active together. onPause clears only active and markDetached
	 * clears only attached, so a paused fragment stays attached but inactive.
	 */
	private boolean attached = false;
	private AtomicBoolean resumed = new AtomicBoolean(false);
	public boolean active = false;
	private long createdTime = System.currentTimeMillis();
	/** Whether the fragment is shown; saved and restored with FragmentState. */
	boolean visible = true;
	/** Transition style kept across a state save and restore. */
	private int transitionStyle = 0;
	
	/**
	 * Two bundles are equal when they are the same reference, or when both are non-null, have the
	 * same size, and args2 holds an equal value for each key of args1 (a null in args1 matches
	 * only a null). A null against a non-null bundle, or differing sizes, gives false. Example:
	 * {id:5} against {id:5} is true, and {id:5} against {id:6} is false.
	 */
	private static boolean areBundlesEqual(Bundle args1, Bundle args2) {
		String message = "equalBundle(), resbundle:" + args1 + ", srcbundle:" + args2;
		
		boolean equalBundle = false;
		if (args1 == args2) {
			equalBundle = true;
		} else if (args1 != null && args2 != null){
			if (args1.size() == args2.size()) {
				for (String key : args1.keySet()) {
					if (args1.get(key) == null && args2.get(key) != null) {
						return false;
					} else if (args1.get(key) != null && !args1.get(key).equals(args2.get(key))) {
						return false;
					}
				}
				return true;
			}
		}
		
		return equalBundle;
	}
	
	/**
	 * Snapshots the fragment into a new bundle: the current view hierarchy goes under
	 * VIEW_STATE_KEY, then whatever onSaveInstanceState adds.
	 */
	private Bundle buildState() {
		
		Bundle args = new Bundle();
		
		if (view != null) {
			if (viewState == null) {
				viewState = new SparseArray();
			}
			view.saveHierarchyState(viewState);
		}
		if (viewState != null) {
			args.putSparseParcelableArray(VIEW_STATE_KEY, viewState);
		}
		
		onSaveInstanceState(args);
		
		// An empty bundle becomes null, which makes getSavedState build again on its next call.
		return args.isEmpty() ? null:args;
		
	}
	
	private void onLoadMore() {
		if (view != null) {
			if (viewState == null) {
				viewState = new SparseArray();
			}
			view.saveHierarchyState(viewState);
		}
	}
	
	private FragmentManager getFragmentManager() {
		if (host != null) {
			return host.getFragmentManager();
		} else {
			return null;
		}
	}
	
	private void restoreState(Bundle args) {
		savedState = args;
		restoreSavedState();
	}
	
	private void restoreFragmentState(Bundle args) {
		
		if (args != null) {
			restoreViewState(args);
			onRestoreInstanceState(args);
		}
		
	}
	
	private void restoreViewState(Bundle args) {
		
		if (args != null) {
			// Replaces viewState with the stored snapshot, or with null when the bundle has none.
			// The hierarchy is restored only when both the snapshot and the view exist.
			viewState = args.getSparseParcelableArray(VIEW_STATE_KEY);
			View view = getView();
			if (viewState != null && view != null) {
				view.restoreHierarchyState(viewState);
			}
			// Once the key is removed, a second restore from the same bundle finds no snapshot.
			// For example, restoreSavedState after restoreViewStateFromSaved does not touch the
			// hierarchy again.
			args.remove(VIEW_STATE_KEY);
		}
		onViewStateRestored();
		
	}
	
	private boolean loadData() {
		if (attached) {
			return false;
		} else {
			return true;
		}
	}
	
	private void markResumed() {
		resumed.set(true);
	}
	
	private void markNotResumed() {
		resumed.set(false);
	}
	
	public abstract void onActivityCreated();
	
	public final long getCreatedTime() {
		return createdTime;
	}
	
	/**
	 * 获取此 Fragment 中关联的Tag，此Tag仅用来标识Fragment，标识同一个类的不同实例
	 * @return 此Fragment关联的Tag。若未设置关联的Tag，则此方法返回null
	 */
	public final String getTag() {
		return tag;
	}
	
	/**
	 * 获取显示此 Fragment 的容器的ID
	 * @return 显示此 Fragment 的容器的ID
	 */
	public final int getContainerId() {
		return containerId;
	}
	
	public final int getRootId() {
		return rootId;
	}
	
	/**
	 * 用于创建显示此Fragment的View
	 * @param inflater LayoutInflater 对象，用来创建View
	 */
	protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState); 

	public void onPause () {
		
		active = false;
	}
	
	protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * A negative request code, here -1, makes the platform start the activity without returning a
	 * result.
	 */
	public final void startActivity2(Intent intent) {
		
		startActivityForResult2(intent, -1);
	}
	
	public final void startActivityForResult2(Intent intent, int requestCode) {
		// With no host, getActivity returns null; the resulting NullPointerException is printed
		// and the start is dropped.
		try {
			getActivity().startActivityForResult(intent, requestCode);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
		}
	}
	
	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void onCreate(Bundle savedInstanceState);
	
	public abstract void onViewCreated(View view, Bundle savedInstanceState);
	
	public final void setParentFragment(AbstractFragment container) {
		this.parentFragment = container;
	}
	
	public final void setHost(FragmentHostInterface host) {
		this.host = host;
	}
	
	public abstract void onHiddenChanged(boolean hidden, Bundle prevArgs);
	
	/**
	 * 响应键盘事件
	 * @param keyCode 事件的键盘码，定义在：KeyEvent.KEYCODE*
	 * @param event KeyEvent事件对象
	 */
	public abstract boolean onKeyDown (int keyCode, KeyEvent event);
	
	public abstract boolean onOptionsItemSelected(MenuItem item);
	
	public final AbstractFragment getParentFragment() {
		return this.parentFragment;
	}
	
	public final void captureState() {
		savedState =buildState();
	}
	
	/**
	 * Builds a snapshot only when none is cached. The cache stays until restoreSavedState consumes
	 * it or captureState overwrites it.
	 */
	public final Bundle getSavedState() {
		if (savedState == null) {
			savedState = buildState();
		}
		return savedState;
	}
	
	public final void restoreSavedState() {
		if (savedState != null) {
			Bundle args = savedState;
			if (args != null) {
				restoreViewState(args);
				onRestoreInstanceState(args);
			}
		}
		// Clearing the cache makes the restore one-shot: a second call does nothing until state is
		// captured again.
		savedState = null;
	}
	
	/**
	 * Restores only the hierarchy and keeps the cached bundle, now without its view snapshot, for
	 * a later restoreSavedState.
	 */
	public final void restoreViewStateFromSaved() {
		if (savedState != null) {
			restoreViewState(savedState);
		}
	}
	
	public abstract void onDetach();
	
	public final BaseActivity getActivity() {
		if (host != null) {
			return host.getActivity();
		} else {
			return null;
		}
	}
	public final Resources getResources2() {
		if (host != null) {
			return host.getResources();
		} else {
			return null;
		}
	}
	
	/**
	 * 获取 setArguments() 传入的参数
	 */
	public final Bundle getArguments() {
		return arguments;
	}
	
	/**
	 * 返回 Fragment 在 FragmentManager 中的位置
	 * @return Fragment 在 FragmentManager 中的位置
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * active stays true until onPause; BaseFragment.runOnUiThread2 posts work only while it is
	 * true.
	 */
	public final void markAttached() {
		attached = true;
		active = true;
	}
	
	/**
	 * @return 此Fragment目前是否为“激活”状态
	 */
	public final boolean isActive() {
		return active;
	}
	
	/**
	 * 
	 * 返回此Fragment对应的View实例，此方法不一定非空
	 * @return 此Fragment对应的View
	 */
	public final View getView() {
		return view;
	}

	public final boolean isResumed() {
		return resumed.get();
	}
	
	/**
	 * 设置Fragment的View
	 * @param v
	 */
	protected final void setView(View v) {
		view = v;
	}
	
	/**
	 * 监测要替换的Fragment和当前Fragment的参数是否有改变
	 */
	public boolean isArgumentsChanged(Bundle otherArgs) {
		
		// True when the given bundle differs from the current arguments by areBundlesEqual; two
		// null bundles count as unchanged.
		return !areBundlesEqual(otherArgs, arguments);
	}
	
	protected abstract void onSaveInstanceState(Bundle outState);
	
	protected abstract void onRestoreInstanceState(Bundle savedState);
	
	public final int getTransitionStyle() {
		return transitionStyle;
	}

	public final void setTransitionStyle(int style) {
		transitionStyle = style;
	}

	public final void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	public final void setArguments(Bundle prev) {
		arguments = prev;
	}
	
	/**
	 * 设置新的参数，并调用 onHiddenChanged 方法，传入参数是否改变及原来的参数
	 * @param args
	 */
	public final void updateArguments(Bundle args) {
		Bundle prevArgs = arguments;
		arguments = args;
		// The first argument is true when the arguments changed; it is not a visibility flag.
		// prevArgs lets the subclass compare old and new values.
		onHiddenChanged( !areBundlesEqual(prevArgs, args), prevArgs);
	}
	
	public final void setContainerId(int id) {
		containerId = id;
	}
	
	public final void setRootId(int id) {
		rootId = id; 
	}
	
	public abstract void onResume();
	
	public final void setIndex(int i) {
		index = i;
	}
	
	public abstract void onStop();
	
	public final void setTag2(String tag2) {
		tag = tag2;
	}
	
	public abstract void onStart ();
	
	public abstract void onRefresh();
	
	public abstract void onLowMemory();
	
	/**
	 * 恢复视图状态后调用
	 * */
	protected abstract void onViewStateRestored();

	public void markDetached() {
		attached = false;
	}

	
	public abstract void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);
	
	protected abstract void onDestroyView();
	
	/**
	 * 取得当前界面显示的TitleBar中显示的标题字符串
	 */
    public abstract String getTitleText();
    
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("AbstractFragment[ ");
		sb.append("instanceFromClassName: "  + fromClassName + ", ");
		sb.append("parentContainer: " + parentFragment + ", ");
		sb.append("key: " + createdTime + ", ");
		sb.append("mTag: " + tag + ", ");
		sb.append("mId: " + containerId + ", ");
		sb.append("mRootId: " + rootId + ", ");
		sb.append("isAttach: " + attached + ", ");
		sb.append("isOnresume: " + resumed.get() + "];");
		
		return sb.toString();
	}
}
