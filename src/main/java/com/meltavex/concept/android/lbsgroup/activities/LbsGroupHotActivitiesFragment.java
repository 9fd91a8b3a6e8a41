/*
 * Shows the hot-activities list for one group room, with a title-bar button that opens the
 * create-activity screen for that room. open and openRoomById pack the Room into the fragment's
 * arguments, and createContentView reads it back to build the list screen. The list reloads when a
 * refresh broadcast arrives or when a result with the stored request code returns. The refresh
 * receiver is registered in onResume and unregistered in onPause, so those two calls must stay
 * paired. onResume reads startButton, which createRightView sets when the title bar is built.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class LbsGroupHotActivitiesFragment extends BaseFragment {
    /**
     * Argument key written by open and read by createContentView; if the two disagree, the room
     * arrives as null.
     */
    private static final String ROOM_KEY_ARG = "room_key";
    LbsGroupHotAcitivityListScreen listScreen;
    Room room;

    private TextView leftTab;
    private TextView rightTab;
    private View indicatorView;
    private View headerView;

    /**
     * Only an activity result carrying this code makes onActivityResult refresh the list; other
     * results are ignored.
     */
    private static int requestCode = 10022;

    @Override
    public final View createRightView(final Context context, ViewGroup viewGroup) {
        if (this.getActivity() != null) {
            View v = TitleBarUtils.createTextButton(context, "发起");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LbsGroupCreateActivityFragment.start(LbsGroupHotActivitiesFragment.this.getActivity(), LbsGroupHotActivitiesFragment.this.room);
                }
            });
            startButton = v;
            return v;
        }
        startButton = null;
        return null;
    }

    @Override
    public final void onResume() {
        // Hides the button only when the room has a non-empty owner id that differs from
        // Variables.userId as a string. A null room or an empty owner id leaves it
        // visible. Nothing here shows it again once hidden.
        if (this.room != null && !TextUtils.isEmpty(room.groupOwnerId) && !room.groupOwnerId.equals(String.valueOf(Variables.userId)) && startButton != null) {
            this.startButton.setVisibility(View.GONE);
        }
        // This is undone in onPause, so each resume registers it again. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        getActivity().registerReceiver(this.refreshReceiver, new IntentFilter(refreshAction));
        super.onResume();
    }

    /**
     * The room id is boxed as the request key so dbOperation can cast it back to Long and look the
     * room up by its string form. The result is delivered on the UI thread, and a missing room
     * silently opens nothing.
     */
    private static void openRoomById(Context context, long roomId, boolean showAllActivities, String title) {
        DBEvent.sendDbRequest(new DBInUiRequest(Long.valueOf(roomId)) {

            @Override
            public Object dbOperation(Object pk) {
                return Room.getRoom(String.valueOf((Long) pk), null);
            }

            @Override
            public void onDbOperationFinishInUI(Object pk, Object data) {
                Room room = (Room) data;
                if (null != room) {
                    LbsGroupHotActivitiesFragment.open(context, room, showAllActivities);
                }
            }
        });
    }

    public static void open(final Context context, final Room room, boolean showallactivities) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ROOM_KEY_ARG, room);
        bundle.putBoolean("showallactivities", showallactivities);
        TerminalIAcitvity.startFragmentWithParams(context, LbsGroupHotActivitiesFragment.class, bundle, null);
    }

    @Override
    public final String getTitleText() {
        return "热门活动";
    }

    @Override
    protected final View createContentView(LayoutInflater inflate, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Without arguments, room stays null and the list screen is built with a null room.
        Bundle argumentss = this.arguments;
        if (argumentss != null) {
            room = (Room) argumentss.getSerializable(ROOM_KEY_ARG);
        }

        listScreen = new LbsGroupHotAcitivityListScreen(getActivity(),
                this.room);
        return listScreen.getRootView();
    }

    /**
     * Any broadcast with this action makes the receiver below reload the list, but only while the
     * fragment is between onResume and onPause.
     */
    private static String refreshAction = "com.meltavex.activity.refresh";
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            listScreen.refresh();
        }
    };

    /**
     * Slides the indicator sideways by 83 units scaled to the display height, negative when moving
     * left, over 100 ms. When the animation ends, the transform is cleared and the indicator is
     * re-anchored through layout gravity: 3 is Gravity.LEFT and 5 is Gravity.RIGHT. Its resting
     * place then comes from layout rather than from the fill-after offset. The selected tab is
     * also disabled so it cannot be tapped again.
     */
    private void setLoadingState(boolean moveLeft) {
        int width = Methods.scaleByDisplayHeight(83);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
                moveLeft ? -width : width, 0.0F, 0.0F);
        translateAnimation.setDuration(100L);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        indicatorView.clearAnimation();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView
                                .getLayoutParams();
                        if (moveLeft) {
                            leftTab.setSelected(false);
                            rightTab.setSelected(true);
                            leftTab.setEnabled(true);
                            rightTab.setEnabled(false);
                            layoutParams.gravity = 3;

                        } else {
                            leftTab.setSelected(true);

                            leftTab.setEnabled(false);
                            rightTab.setEnabled(true);
                            rightTab.setSelected(false);

                            layoutParams.gravity = 5;
                        }
                        indicatorView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
        ((View) null).startAnimation(translateAnimation);
    }

    private View startButton;

    @Override
    public final void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public final void onDestroy() {
        // Releases the receiver that the list screen owns itself, which is separate from
        // refreshReceiver.
        listScreen.releaseReceiver();
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode,
                                          Intent data) {
        if (reqCode == requestCode) {
            this.listScreen.refresh();
        }
    }
}
