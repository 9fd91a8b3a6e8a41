/*
 * Shows a room's activities in a list screen built from the Room passed in the argument bundle,
 * with a two-tab title view on the left and a publish button on the right. Clicking a tab tells
 * the list screen which tab to show and slides an indicator under it. A broadcast of
 * REFRESH_ACTION, or a result for REQUEST_CODE, reloads the list. Callers start it through open,
 * or through openRoomById, which loads the Room in a database request first. The
 * receiverRegistered flag is shared by createContentView, onResume and onPause, so that each
 * registration is matched by one unregistration.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

/**
 * 群活动页
 */

public class LbsGroupActivitiesFragment extends BaseFragment {
	/**
	 * Key under which open stores the Room and createContentView reads it back.
	 */
	private static final String ROOM_KEY = "room_key";

	Room room;
	private View rootView;
	/**
	 * onActivityResult reloads the list only for this request code and ignores any other.
	 */
	private static int REQUEST_CODE = 10010 + 12;
	private static String REFRESH_ACTION = "com.meltavex.activity.refresh";
	LbsGroupAcitivityListScreen listScreen;
	private View publishButton;
	/**
	 * True while refreshReceiver is registered; unregistering a receiver that is not registered
	 * throws IllegalArgumentException, so both registration and removal check this flag.
	 */
	private boolean receiverRegistered;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = this.arguments;
		// Registered when the content view is built or on resume, and unregistered in onPause. Any
		// broadcast of REFRESH_ACTION reloads the list.
		if (!receiverRegistered) {
			getActivity().registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
			receiverRegistered = true;
		}
		if (bundle != null) {
			// Without arguments, room stays null and the list screen is built with a null room.
			room = (Room) bundle.getSerializable(ROOM_KEY);
		}
		listScreen = new LbsGroupAcitivityListScreen(getActivity(), room);
		return listScreen.getView();
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			listScreen.refresh2();
		}
	};

	@Override
	public final void onPause() {
		super.onPause();
		if (receiverRegistered) {
			getActivity().unregisterReceiver(refreshReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public final void onDestroy() {
		// Lets the list screen release its own receivers; refreshReceiver itself is already
		// removed in onPause.
		listScreen.releaseReceiver();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			listScreen.refresh2();
		}	
	}

	/**
	 * Looks up the Room by its id, passed as a string, in a database request, then opens the
	 * fragment from the UI-thread callback; if no room is found, nothing opens.
	 */
	private static void openRoomById(final Context context, long roomId, final boolean showallactivities, final String title) {
		DBEvent.sendDbRequest(new DBInUiRequest(Long.valueOf(roomId)) {
			@Override
			public final Object dbOperation(Object param) {
				return loadRoom((Long) param);
			}

			@Override
			public final void onDbOperationFinishInUI(Object param, Object result) {
				openRoom((Room) result);
			}

			private void openRoom(Room result) {
				if (result != null) {
					open(context, result, showallactivities);
				}
			}

			private Room loadRoom(Long result) {
				return Room.getRoom(String.valueOf(result), null);
			}

		});
	}

	/**
	 * Packs the Room and the flag into the bundle and starts this fragment inside the
	 * TerminalIAcitvity host.
	 */
	public static void open(Context context, Room room, boolean showallactivities) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ROOM_KEY, room);
		bundle.putBoolean("showallactivities", showallactivities);
		TerminalIAcitvity.startFragmentWithParams(context, LbsGroupActivitiesFragment.class, bundle, null);
	}

	View indicator;
	TextView leftTab;
	TextView rightTab;

	@Override
	public final View createLeftView(Context context, ViewGroup viewGroup) {
		// The tab view is built once and cached, so the listeners and the indicator and tab fields
		// are bound only on the first call.
		if (rootView == null) {
			rootView=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lbs_group_detail_tab, null);
			ThemeManager.getInstance().applyToView(rootView, "setBackgroundDrawable", R.drawable.tab_lbsgroup_bg, Drawable.class);
			indicator = rootView.findViewById(R.id.lbs_group_loading_indicator);
			ThemeManager.getInstance().applyToView(indicator, "setBackgroundDrawable", R.drawable.tab_lbsgroup_selected, Drawable.class);
			leftTab = (TextView) rootView.findViewById(R.id.loading);
			// The left tab starts selected and disabled, so clicking the tab that is already
			// active does nothing; setLoadingState swaps which tab is enabled.
			leftTab.setSelected(true);
			leftTab.setEnabled(false);
			leftTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Selection changes at once on click and is set again when the indicator
					// animation ends.
					listScreen.switchTab(true);
					leftTab.setSelected(true);
					rightTab.setSelected(false);
					setLoadingState(true);
				}
			});
			rightTab = (TextView) rootView.findViewById(R.id.error_info);
			rightTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listScreen.switchTab(false);
					leftTab.setSelected(false);
					rightTab.setSelected(true);
					setLoadingState(false);
				}
			});
			rightTab.setSelected(false);
		}

		return rootView;
	}

	private void setLoadingState(final boolean isLeft) {
		// The indicator moves 83 units scaled by display height, negative toward the left tab; if
		// the scaled value were 100, a left click would translate it by -100 px.
		int animDistance = isLeft ? Methods.scaleByDisplayHeight(83 ) * -1 : Methods.scaleByDisplayHeight(83 );
		TranslateAnimation animation = new TranslateAnimation(0, animDistance, 0, 0);
		animation.setDuration(100);
		animation.setFillEnabled(true);
		// fillAfter holds the indicator at its end position until onAnimationEnd clears the
		// animation and moves it for good by gravity, so it does not snap back.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				indicator.clearAnimation();
				// Assumes the indicator's parent is a FrameLayout; LEFT or RIGHT gravity pins it
				// under one tab.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
				if (isLeft) {
					rightTab.setSelected(false);
					leftTab.setSelected(true);
					rightTab.setEnabled(true);
					leftTab.setEnabled(false);
					params.gravity = Gravity.LEFT;
				} else {
					rightTab.setSelected(true);
					rightTab.setEnabled(false);
					leftTab.setEnabled(true);
					leftTab.setSelected(false);
					params.gravity = Gravity.RIGHT;
				}
				indicator.setLayoutParams(params);
			}
		});
		indicator.startAnimation(animation);
	}

	@Override
	public final View createRightView(Context context, ViewGroup viewGroup) {
		// Without a host activity no button is made; publishButton stays null, so onResume hides
		// nothing.
		if (getActivity() == null) {
			publishButton = null;
			return null;
		} else {
			View bt = TitleBarUtils.createTextButton(context, "发起");
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the create screen for the room this fragment shows.
					LbsGroupCreateActivityFragment.start(getActivity(), room);
				}
			});
			publishButton = bt;
			return publishButton;
		}
	}

	@Override
	public final void onResume() {
		// The publish button is hidden when the room has an owner id that differs from
		// Variables.userId. Nothing here shows it again.
		if (room != null && !TextUtils.isEmpty(room.groupOwnerId)
				&& !room.groupOwnerId.equals(String.valueOf(Variables.userId))) {
			if (publishButton != null) {
				publishButton.setVisibility(View.GONE);
			}
		}
		// Re-registers after onPause. The listScreen check skips resumes that come before the
		// content view exists, because createContentView registers in that case.
		if (!receiverRegistered && listScreen != null && getActivity() != null) {
			getActivity().registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
			receiverRegistered = true;
		}
		super.onResume();
	}
}
