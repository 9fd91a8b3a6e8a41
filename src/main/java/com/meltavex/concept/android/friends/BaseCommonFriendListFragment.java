/*
 * Base for alphabetical friend list screens with a side letter index. Subclasses supply the layout
 * holder, adapter and data holder. onViewCreated binds views and adapters, creates a floating
 * letter overlay and registers for index touches. Touching a letter jumps the list to that section
 * and shows the letter in the overlay, which OverlayThread hides 500 ms later. The overlay's
 * Boolean tag records whether it is attached to the WindowManager. loadData adds it only when the
 * tag is false, and removeOverlay and onLowMemory remove it only when true, so it is never added
 * or removed twice.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public abstract class BaseCommonFriendListFragment extends BaseFragment
		implements MyLetterListView$OnTouchingLetterChangedListener {
	protected TextView overlayView2;
	public LayoutInflater inflater;
	public BaseActivity activity;
	/**
	 * Created in initOverlay; onTouchingLetterChanged uses them, so initOverlay must run before
	 * the letter listener is registered.
	 */
	private OverlayThread overlayThread;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getLayoutHolder().bindViews(view);
		getDataHolder();
		getLayoutHolder().setupAdapters(activity, getFriendAdapter());

		/** 初始化Overlay */
		initOverlay();

		// Registered after initOverlay because touch handling needs the handler and overlayThread.
		registerLetterIndexListener();

	}

	public abstract CommonFriendListLayoutHolder getLayoutHolder();

	public abstract CommonFriendListAdapter getFriendAdapter();

	public abstract CommonFriendListDataHolder getDataHolder();

	@Deprecated
	public abstract int sectionPosition(int slideIndex);

	@Override
	public void onResume() {
		super.onResume();
		// Re-adds the overlay window if onLowMemory removed it; the tag check prevents a second
		// add.
		loadData();
	}

	@Override
	public final void onTouchingLetterChanged(int section) {
		int position = getFriendAdapter().getPositionForSection(section);
		// A position of -1 means the section has no entries, and the touch is ignored.
		if (position != -1) {
			// Adds the header count, because adapter positions exclude list headers.
			getLayoutHolder().friendListView.setSelection(getLayoutHolder().friendListView.getHeaderViewsCount()
					+ position);
			FriendItem friend = getFriendAdapter().getFriend(position);
			String selectTitle = String.valueOf(friend.getFirstLetter());
			// 在overlay中显示所关注的首字母
			if (overlayView2 != null) {
				overlayView2.setText(selectTitle.toUpperCase());
				overlayView2.setVisibility(View.VISIBLE);
			}

			// Cancelling before reposting means quick successive touches keep the overlay visible
			// until 500 ms after the last one.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 500);
		}
	}

	protected final void registerLetterIndexListener() {
		this.getLayoutHolder().letterListView.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (overlayView2 != null) {
			// Detaches the overlay window under memory pressure; the tag becomes false so that
			// onResume can add it again.
			if ((Boolean) overlayView2.getTag()) {
				WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(overlayView2);
				overlayView2.setTag(false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		removeOverlay();
		super.onDestroyView();
	}

	protected final void initOverlay() {
		this.handler = new Handler();
		this.overlayThread = new OverlayThread(this);

		// The tag starts false (not attached), and the overlay stays invisible until a letter is
		// touched.
		overlayView2 = (TextView) inflater.inflate(R.layout.letter_list_view_position, null);
		overlayView2.setTag(false);
		overlayView2.setVisibility(View.INVISIBLE);
		this.loadData();
	}

	private void loadData() {
		if (overlayView2 != null) {
			if (!(Boolean) overlayView2.getTag()) {
				WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				// Not focusable and not touchable, so the floating letter never takes input from
				// the list beneath it.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(overlayView2, params);
				overlayView2.setTag(true);
			}
		}
	}

	private void removeOverlay() {
		if (overlayView2 != null) {
			if ((Boolean) overlayView2.getTag()) {
				// 清空overlay
				WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(overlayView2);
				overlayView2.setTag(false);
			}
		}
	}

	/**
	 * Builds index characters from the adapter's extraKeys with a blank at each end. Keys [A,B,C]
	 * give " ABC ". If the first key equals the array_friend_list_title_2 string, it becomes the
	 * leading blank: [that string,A,B] gives " AB ". With no keys the index is hidden.
	 */
	public final void updateLetters() {
		if (getFriendAdapter().extraKeys.size() == 0) {
			this.getLayoutHolder().letterListView.setVisibility(View.INVISIBLE);
		} else {
			char[] letters = null;
			String string = activity.getResources().getString(R.string.array_friend_list_title_2);
			if (string.equals(getFriendAdapter().extraKeys.get(0))) {
				letters = new char[getFriendAdapter().extraKeys.size() + 1];
				letters[0] = ' ';
				for (int i = 2; i < letters.length; i++) {
					letters[i - 1] = ((String) getFriendAdapter().extraKeys.get(i - 1)).charAt(0);
				}
			} else {
				letters = new char[getFriendAdapter().extraKeys.size() + 2];
				letters[0] = ' ';
				for (int i = 1; i < letters.length - 1; i++) {
					letters[i] = ((String) getFriendAdapter().extraKeys.get(i - 1)).charAt(0);
				}
			}
			letters[letters.length - 1] = ' ';
			this.getLayoutHolder().letterListView.setChars(letters);
			this.getLayoutHolder().letterListView.setVisibility(View.VISIBLE);
			this.getLayoutHolder().letterListView.postInvalidate();
		}
	}

	/**
	 * A Runnable posted on the fragment's Handler, not a separate thread; it hides the overlay
	 * letter when it runs.
	 */
	public static class OverlayThread implements Runnable {

		private BaseCommonFriendListFragment fragment;

		protected OverlayThread(BaseCommonFriendListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if(fragment.overlayView2 != null) {
				fragment.overlayView2.setVisibility(View.GONE);
			}
		}

	}

}
