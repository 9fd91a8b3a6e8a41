/*
 * Edits a group chat's name on a screen hosted by `CommonResizeActivity`. `launch` puts the `Room`
 * into the bundle as a serializable, and `createContentView2` reads it back and prefills the field
 * with at most 20 characters. The title bar's save button compares the trimmed text with that
 * prefill and either just finishes or calls `saveName`. `saveName` sends a config node through
 * `ResponsableNodeMessage`, using `NotifyGroupConfig` callbacks. `canSubmit` blocks repeat saves
 * until a failure resets it. On success the room is reloaded, the static listener is told, and the
 * activity finishes with `RESULT_OK`.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.base.CommonResizeActivity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

@ViewMapping(value = R.layout.view_group_chat_name_editor)
public class GroupChatNameEditorFragment extends BaseSecondFragment {

    Room room;
    Activity activity;
    /**
     * Holds the truncated prefill text. It stays null when the room has no name, and then any
     * non-empty entry counts as a change.
     */
    String originalName;
    @ViewMapping(value = R.id.flipper_dilog)
    FrameLayout mLayout;
    @ViewMapping(value = R.id.edit_text)
    EditText mEditText;

    public static void launch(Context context, Room room) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        CommonResizeActivity.startActivityWithExtras(context, GroupChatNameEditorFragment.class, bundle, true, true, -1);
    }

    /**
     * Static and shared by every instance; while it is null, a successful rename notifies no one.
     */
    static GroupNameChangeListener listener;

    private static void setListener(GroupNameChangeListener l) {
        listener = l;
    }

    /**
     * There are two failure paths. A server error `Iq` shows the server's own message, while
     * transport statuses 3 and 5 show a network-failure toast. Both paths reset `canSubmit` and
     * hide the flipper on the application handler so that the user can retry.
     */
    protected final void saveName(final String newName) {
        NotifyGroupConfig notifyConfig = new NotifyGroupConfig(room) {

            // `super.onRecvError` gets the `Iq` before the UI reset is posted.
            private void handleFailure(final Iq iq) {
                super.onRecvError(iq);
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        canSubmit = true;
                        hideFlipperView();
                        Methods.showToast(iq.getErrorMsg(), true);
                    }
                });
            }

            @Override
            public final void onSuccess(Iq iq) {
                // `reload` and the listener run on the calling thread before the posted UI work.
                // The handler then overwrites `roomName` with `newName`, sets `RESULT_OK` and
                // finishes.
                super.onSuccess(iq);
                GroupChatNameEditorFragment.this.room.reload();
                if (listener != null) {
                    listener.onNameChanged();
                }
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        hideFlipperView();
                        GroupChatNameEditorFragment.this.room.roomName = newName;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
            }

            @Override
            public final void onRecvSuccess(XMPPNode node) {
                onSuccess((Iq) node);
            }

            @Override
            public final void onRecvError(XMPPNode node) {
                Iq iq = (Iq) node;
                handleFailure(iq);
            }
        };
        new ResponsableNodeMessage(NotifyGroupConfig.createConfigNode(room.roomId, newName), notifyConfig) {

            @Override
            public void onStatusChanged(int status) {
                // Only statuses 3 and 5 are handled here; every other status is ignored.
                switch (status) {
                    case 3:
                    case 5:
                        RenrenApplication.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                canSubmit = true;
                                hideFlipperView();
                                Methods.showToastId(R.string.network_failed, true);
                            }
                        });
                        break;
                }
            }
        }.send();
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The "room" key matches the one written by `launch`.
        room = (Room) arguments.getSerializable("room");
        final View view = ViewMapUtil.inflate(this, inflater, null);
        ClickMapping.bindClicks(view, this);
        attachFlipperView(mLayout);
        if (!TextUtils.isEmpty(room.roomName)) {
            String name = room.roomName;
            // Names longer than 20 characters are cut. For example, a 25-character name shows its
            // first 20 characters, and saving those 20 unchanged just finishes the activity
            // without a rename.
            if (room.roomName.length() > 20) {
                name = room.roomName.substring(0, 20);

            }
            mEditText.setText(name);
            mEditText.setSelection(name.length());
            originalName = name;
        }
        // The result is set to cancelled up front, so leaving without a successful save reports
        // `RESULT_CANCELED`; `onSuccess` replaces it with `RESULT_OK`.
        activity.setResult(Activity.RESULT_CANCELED);
        return view;
    }

    private View titleView;
    boolean canSubmit = true;

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // The button is created once and cached, so repeated calls return the same view with its
        // single listener.
        if (titleView == null) {
            titleView = TitleBarUtils.createTextButton(context, getActivity().getString(R.string.save));
            titleView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The text is trimmed first, so "  Team  " becomes "Team", and it matches an
                    // `originalName` of "Team" and simply finishes. A changed, non-empty name
                    // shows the flipper, sends the request, hides the keyboard and locks
                    // `canSubmit`. An empty name only shows a toast.
                    String newName = mEditText.getText().toString().trim();
                    if (newName.equals(originalName)) {
                        activity.finish();
                    } else if (canSubmit) {
                        if (!TextUtils.isEmpty(newName)) {
                            showFlipperView();
                            saveName(newName);
                            Methods.hideSoftInput(mEditText);
                            canSubmit = false;
                        } else {
                            canSubmit = true;
                            Methods.showToastId(R.string.chat_group_name_not_empty, true);
                        }
                    }
                }
            });
        }
        return titleView;
    }

    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.chat_edit_group_name);
    }

    @Override
    public final void buildState() {

    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // `mEditText` is null until `createContentView2` has inflated the view.
        if (mEditText != null) {
            mEditText.clearFocus();
            Methods.hideSoftInput(mEditText);
        }
    }

    /**
     * Called from `saveName`'s success path after the room has been reloaded.
     */
    public static interface GroupNameChangeListener {

        public void onNameChanged();
    }
}
