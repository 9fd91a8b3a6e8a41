/*
 * Shows and edits the settings of one location-based group: its avatar, name, description,
 * message-notification switch, visibility switch, a report entry and one action button.
 * onViewCreated reads the group and the caller's role and type codes from the fragment arguments.
 * From userType it decides which rows are shown or clickable and whether the action button
 * dissolves, transfers or leaves the group. Each switch flip goes through onCheckedChanged to a
 * server request, and only a reply with code 1 updates the notifyType or visibleType field.
 * Dissolving or leaving clears the group's local room, messages, contact relations and session
 * through a DBEvent, then broadcasts and finishes; back or a title tap instead finishes with the
 * current notify and visible types as the result.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.view.SlipButton$OnChangedListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.SlipButton;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Registered as the change listener of both SlipButtons, so onCheckedChanged tells the two apart
 * by comparing the view it receives.
 */
public class LbsGroupProfileSettingFragment extends BaseFragment implements SlipButton$OnChangedListener {

    /**
     * Broadcast action sent after this screen dissolves or leaves the group, from both
     * dismissGroupRequest and leaveGroupRequest.
     */
    public static String DELETE_GROUP_ACTION = "com.meltavex.concept.android.LbsGroupProfileSettingFragment_delete_group_action";

    private LinearLayout nameRow;
    private LinearLayout introduceRow;
    private RelativeLayout hiddenRow;
    private RelativeLayout reportRow;
    TextView groupNameView;
    TextView descriptionView;
    SlipButton noticeSwitch;
    SlipButton visibleSwitch;

    private ImageView arrowView;
    private AutoAttachRecyclingImageView groupImage;
    private RelativeLayout switchRow;
    // 解散，退出
    private Button actionButton;

    private View titleView;

    /**
     * Visibility state as the server last confirmed it, 1 visible and 0 hidden. It starts from the
     * arguments, changes only when setGroupVisibility answers code 1, and is handed back to the
     * caller by returnToCaller.
     */
    int visibleType;
    /**
     * Caller's role code from the arguments. 1 gets the edit rows plus dissolve or transfer, 3
     * gets leave and report, 2 shares 3's visibility layout, and 4 only loses the edit clicks.
     * leaveGroupRequest sets it to 4 after a successful leave.
     */
    int userType;
    /**
     * Group shown here, read from the "info" argument; its groupId keys every server request and
     * every local delete in this class.
     */
    GroupInfo groupInfo;
    private long groupId;
    /**
     * Kept in fields and also handed to the edit fragments' static setters, which hold on to them.
     */
    private LbsGroupEditNameFragment$OnGroupNameEditListener nameEditListener;
    private LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener introduceEditListener;

    /**
     * Flipped on every notify-switch change and read in onPause. Two flips cancel out: switching
     * off and then on again leaves it false, so no refresh broadcast is sent.
     */
    private boolean notifyChanged = false;
    /**
     * Notify state, 1 on and 2 off. It starts from the arguments rather than from groupInfo,
     * changes only when setGroupNotifyType answers code 1, and is returned to the caller by
     * returnToCaller.
     */
    int notifyType;

    /**
     * Group type from the arguments; type 3 hides the description row whatever the role.
     */
    private int groupType;
    /**
     * True when opened from a chat. Dissolve and leave then also broadcast the action that closes
     * the chat content screen.
     */
    boolean fromChat;

    /**
     * Host activity cached in createContentView and read by getTitleText, the dialogs and the
     * broadcasts.
     */
    BaseActivity activity;

    /**
     * Opens this fragment for a result with request code 7. A context that is not a BaseActivity
     * is ignored and nothing opens.
     */
    public static void launch(final Context context, Bundle bundle) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateForResult(LbsGroupProfileSettingFragment.class,
                    bundle, null, 7);
        }
    }

    @Override
    public final String getTitleText() {
        // Reads the activity field cached in createContentView.
        return activity.getString(R.string.group_setting);
    }

    /**
     * Sends the new visibility to the server and then sets the switch from the confirmed state.
     * targetState is 1 for visible or 0 for hidden, as chosen in onCheckedChanged.
     */
    private void updateVisualState(final int targetState) {
        ServiceProvider.setGroupVisibility(new INetResponse() {

            @Override
            public void onResponse(INetRequest req, JsonValue response) {
                // When the check passes, the code is read on the main handler. optLong makes a
                // missing code read as 0, which counts as a failure and shows the server summary
                // as a toast.
                if (Methods.checkResponse(req,
                        (JsonObject) response)) {
                    final JsonObject object = (JsonObject) response;
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            int result = (int) object.optLong("code", 0l);
                            if (result == 1) {
                                visibleType = targetState;
                            } else {
                                Methods.showToast(object.getString("summary"), false);
                            }
                        }
                    });
                }
                // Runs whether or not the check passed and sets the switch from visibleType.
                // Values other than 1 and 0 leave the switch as it is.
                runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        if (visibleType == 1) {
                            visibleSwitch.setStatus(true);
                        } else if (visibleType == 0) {
                            visibleSwitch.setStatus(false);
                        }

                    }
                });

                // Hides the loading view that onCheckedChanged showed before calling here; this
                // step runs on every response.
                showLoading(false);
            }
        }, groupInfo.groupId, targetState, false);
    }

    @Override
    public final View createTitleView(final Context context, ViewGroup container) {
        // A tap anywhere on the title bar returns to the caller the same way the back key does.
        titleView = super.createTitleView(context, container);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnToCaller();

            }
        });
        return titleView;
    }

    /**
     * Result asking the caller to finish as well, by setting the "finishMeAndParent" flag to true.
     */
    private void finishWithParent() {
        Intent intent = new Intent();
        intent.putExtra("finishMeAndParent", true);
        getActivity().finishWithResult(Activity.RESULT_OK, intent);
    }

    /**
     * Finishes with RESULT_OK and a result that keeps the caller open and carries notifyType and
     * visibleType. The caller thus receives the states the server confirmed here, not the
     * arguments it sent.
     */
    final void returnToCaller() {
        Intent intent = new Intent();
        intent.putExtra("finishMeAndParent", false);
        intent.putExtra("current_notify_type", notifyType);
        intent.putExtra("current_visible_type", visibleType);
        getActivity().finishWithResult(Activity.RESULT_OK, intent);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the result from returnToCaller is delivered in
        // place of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCaller();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only request code 1 with RESULT_OK is handled, and it goes back from this screen; every
        // other result is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            activity.goBack();
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Cached first, because click handlers, dialogs and getTitleText later read activity.
        activity = getActivity();
        View view = inflater.inflate(R.layout.lbs_group_setting, null);

        // Attaches the flipper view that showLoading and submitReport show and hide.
        attachFlipperView((ViewGroup) view);
        groupImage = (AutoAttachRecyclingImageView) view.findViewById(R.id.contactitem_avatar);
        nameRow = (LinearLayout) view.findViewById(R.id.group_name_row);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        introduceRow = (LinearLayout) view.findViewById(R.id.group_description_row);
        hiddenRow = (RelativeLayout) view.findViewById(R.id.group_hidden_row);
        groupNameView = (TextView) view.findViewById(R.id.groupname_content);
        descriptionView = (TextView) view.findViewById(R.id.group_description_content);
        switchRow = (RelativeLayout) view.findViewById(R.id.group_notify_row);
        noticeSwitch = (SlipButton) view.findViewById(R.id.group_notify_switch);
        reportRow = (RelativeLayout) view.findViewById(R.id.group_report_row);
        visibleSwitch = (SlipButton) view.findViewById(R.id.group_hidden_switch);
        actionButton = (Button) view.findViewById(R.id.group_fire_action);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Asks the group profile screen to refresh only when notifyChanged is true, that is after
        // an odd number of notify-switch flips.
        if (notifyChanged) {
            RenrenApplication
                    .getApplication()
                    .sendBroadcast(
                            new Intent(
                                    "LbsGroupProfileFragment_refresh_action_tag"));
        }
    }

    @Override
    public final void onViewCreated(View view, final Bundle savedInstanceState) {
        // The arguments must hold a GroupInfo under "info". A missing int key reads as 0 and a
        // missing fromChat as false. A userType of 0 matches neither the role switch nor the
        // visibility branches below, so the layout defaults stay.
        Bundle bundle = arguments;
        groupInfo = (GroupInfo) bundle.getSerializable("info");
        userType = bundle.getInt("current_user_type");
        notifyType = bundle.getInt("current_notify_type");
        visibleType = bundle.getInt("current_visible_type");
        groupType = bundle.getInt("current_group_type");
        fromChat = bundle.getBoolean("fromChat");
        groupNameView.setText(groupInfo.groupName);
        descriptionView.setText(groupInfo.description);
        
        // The switch starts from groupInfo.notifyType, while notifyType comes from the arguments.
        // Only 1 (on) and 2 (off) set the switch; any other value leaves its default.
        if(groupInfo.notifyType == 1){
            noticeSwitch.setStatus(true);
        } else if(groupInfo.notifyType == 2){
            noticeSwitch.setStatus(false);
        }
        // The hidden row is hidden for every role, and nothing in this class shows it again.
        hiddenRow.setVisibility(View.GONE);
        // The avatar is loaded at the contact-item size, with the default group logo shown both
        // while loading and on failure.
        LoadOptions options = new LoadOptions();
        int logoSize = getResources2().getDimensionPixelSize(R.dimen.contact_item_size);
        options.setTargetSize(logoSize, logoSize);
        options.failResId = R.drawable.default_logo_group;
        options.loadingResId = R.drawable.default_logo_group;
        groupImage.loadImage(groupInfo.imageUrl, options, null);
        // Role switch for click behaviour. Role 2 and any unlisted value keep the layout's
        // clickable defaults and get no action-button listener.
        switch (userType) {
        case 1:
            introduceRow.setClickable(true);
            introduceRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View onClick) {
                    // The editor receives the texts now on screen, which include earlier edits
                    // pushed back by the listeners below, not the original groupInfo values.
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupInfo.groupId);
                    bundle.putString("group_name",
                            groupNameView.getText().toString());
                    bundle.putString("group_description",
                            descriptionView.getText().toString());
                    LbsGroupEditIntroduceFragment
                            .launch(getActivity(), bundle);
                    StatisticsManager.logGPage("3");

                }

            });
            nameRow.setClickable(true);
            nameRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View onClick) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupInfo.groupId);
                    bundle.putString("group_name",
                            groupNameView.getText().toString());
                    bundle.putString("group_description",
                            descriptionView.getText().toString());
                    LbsGroupEditNameFragment.launch(activity, bundle);
                    StatisticsManager.logGPage("2");
                }
            });
            // When the owner is the only member the button dissolves the group after a
            // confirmation dialog. Otherwise it opens the transfer screen. The button label set
            // further down follows the same member-count test.
            if (groupInfo.memberCount == 1) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        new RenrenConceptDialog.Builder(activity)
                                .setMessageResource(R.string.text_jr_dissolve_alarm)
                                .setPositiveButton(R.string.text_yes,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading(true);
                                                dismissGroupRequest();
                                            }
                                        }).setCancelable(true).create().show();
                    }

                });
            } else {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("group_id", groupInfo.groupId);
                        LbsGroupTransferFragment.start(getActivity(), bundle);
                        StatisticsManager.logGPage("5");
                    };

                });
            }
            // The report row is hidden for role 1.
            reportRow.setVisibility(View.GONE);
            break;
        // Role 3: editing is off, the action button asks for confirmation before leaving, and the
        // report row is shown.
        case 3:
            nameRow.setClickable(false);
            introduceRow.setClickable(false);
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            reportRow.setVisibility(View.VISIBLE);
            break;
        // Role 4 only turns editing off. The action button gets no listener here, and the
        // visibility block below does not set its text or visibility.
        case 4:
            nameRow.setClickable(false);
            introduceRow.setClickable(false);
            break;
        }
        // Static registration on the edit fragments, so a saved name or description updates the
        // text views here without reloading the group.
        nameEditListener = new LbsGroupEditNameFragment$OnGroupNameEditListener() {
            @Override
            public final void onNameChanged(String newName) {
                groupNameView.setText(newName);
            }
        };
        LbsGroupEditNameFragment.setNameEditListener(nameEditListener);
        introduceEditListener = new LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener() {
            
            @Override
            public final void onDescriptionChanged(String newDescription) {
                descriptionView.setText(newDescription);
                
            }
        };
        LbsGroupEditIntroduceFragment.setIntroduceEditListener(introduceEditListener);
        if (userType == 1) {
            // Only visibleState 1 or 0 sets the switch; any other value leaves its default.
            if(groupInfo.visibleState == 1){
                visibleSwitch.setStatus(true);
            }else if(groupInfo.visibleState == 0){
                visibleSwitch.setStatus(false);
            }
            arrowView.setVisibility(View.VISIBLE);
            switchRow.setVisibility(View.VISIBLE);
            introduceRow.setVisibility(View.VISIBLE);
            introduceRow.setClickable(true);
            // Same member-count test as the listener above: the dissolve case gets the
            // move_and_exit label, the transfer case gets text_exit_group.
            if (groupInfo.memberCount == 1) {
                actionButton.setText(R.string.move_and_exit);
            } else {
                actionButton.setText(R.string.text_exit_group);
            }
            actionButton.setVisibility(View.VISIBLE);
        } else if (userType == 3
                || userType == 2) {
            // Roles 2 and 3 lose the arrow and the description row, keep the notify row and get
            // the exit_group label. Only role 3 was given a click listener for the button above.
            arrowView.setVisibility(View.GONE);
            introduceRow.setVisibility(View.GONE);
            switchRow.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.exit_group);
            actionButton.setVisibility(View.VISIBLE);
        }

        // Both switches report to onCheckedChanged, which acts only when the new position differs
        // from the confirmed state.
        noticeSwitch.setOnChangedListener(this);
        visibleSwitch.setOnChangedListener(this);
        // The report row opens the reason picker for any role, but role 1 hid it and role 3 showed
        // it above.
        reportRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });
        // Group type 3 hides the description row after the role block has run, so this overrides
        // role 1's setVisibility(VISIBLE).
        switch (groupType) {
        case 3:
        
            introduceRow.setVisibility(View.GONE);
            break;
        }
        // The parent's onViewCreated runs last, after all views and listeners are set up.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers name and description listeners on the edit fragments, the same way onViewCreated
     * does.
     */
    private void setupEditListeners() {
        nameEditListener = new LbsGroupEditNameFragment$OnGroupNameEditListener() {
            @Override
            public final void onNameChanged(String newName) {
                groupNameView.setText(newName);
            }
        };
        LbsGroupEditNameFragment.setNameEditListener(nameEditListener);
        introduceEditListener = new LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener() {

            @Override
            public final void onDescriptionChanged(String newDescription) {
                descriptionView.setText(newDescription);
            }
        };
        LbsGroupEditIntroduceFragment.setIntroduceEditListener(introduceEditListener);
    }

    /**
     * Wires both switches and the report row, the same way as the end of onViewCreated.
     */
    private void bindSwitchListeners() {
        noticeSwitch.setOnChangedListener(this);
        visibleSwitch.setOnChangedListener(this);
        reportRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });
    }

    /**
     * Builds the report reasons in the display order tag2, tag3, tag1, tag4. The picked row's text
     * is sent with the code position+1; for example, tapping the third row sends code 3 with
     * tag1's text.
     */
    private void showOptionsDialog() {
        final String[] tagArray;
        String tag1 = getResources2().getString(
                R.string.text_group_report_tag1);
        String tag2 = getResources2().getString(
                R.string.text_group_report_tag2);
        String tag3 = getResources2().getString(
                R.string.text_group_report_tag3);
        String tag4 = getResources2().getString(
                R.string.text_group_report_tag4);
        tagArray = new String[] { tag2, tag3, tag1, tag4 };

        
        RenrenConceptDialog.Builder update = new RenrenConceptDialog.Builder(getActivity());
        update.setItems(tagArray,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        String tagStr = null;
                        // The switch maps each position back to the same string that tagArray
                        // holds at that index.
                        if (position < tagArray.length) {
                            switch (position) {
                            case 0:
                                tagStr = tag2;
                                break;
                            case 1:
                                tagStr = tag3;
                                break;
                            case 2:
                                tagStr = tag1;
                                break;
                            case 3:
                                tagStr = tag4;
                                break;
                            default:
                            }
                            submitReport((short) (position + 1), tagStr);
                        }
                    }
                });
        RenrenConceptDialog dialog = update.create();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Sends a report with a tag code from 1 to 4 and its text. Without a network it only hides the
     * flipper view if it is showing, and no request is sent.
     */
    private void submitReport(final short tag, final String word) {
        if (!Methods.isNetworkAvailable(activity, true)) {
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            });
            
        } else {
            ServiceProvider.reportGroup(new INetResponse() {

                @Override
                public void onResponse(INetRequest request, JsonValue response) {
                    // A response that is not a JSON object is dropped without any message.
                    if (!(response instanceof JsonObject)) {
                        return;
                    }
                    final JsonObject result = (JsonObject) response;
                    if (Methods.checkResponse(request, result)) {
                        RenrenApplication.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                int code = (int) result.getLong("code");
                                String msg = result.getString("summary");
                                // A toast appears only for code 1 with a non-empty summary;
                                // failures show nothing.
                                if (code == 1) {
                                    if (msg != null && msg.length() > 0) {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }
                        });

                    }
                }

            }, groupInfo.groupId, tag, word, 0, 0L, false);
        }
    }

    /**
     * 解散群
     */
    private void dismissGroupRequest() {
        // Asks the server to dissolve the group; the caller has already shown the loading view.
        // Every failure path hides it again, and only code 1 clears local data and closes the
        // screen.
        ServiceProvider.dismissGroup(new INetResponse() {
            @Override
            public void onResponse(INetRequest req, JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject result = (JsonObject) response;
                    if (Methods.checkResponse(req, result)) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                int code = (int) result.getLong("code");
                                if (code == 1) {
                                    // Local cleanup runs in dbOperation, and
                                    // onDbOperationFinishInUI then updates the screen once it is
                                    // done.
                                    DBEvent.sendEvent(new SampleDBUIRequest() {
                                        @Override
                                        public void dbOperation() {
                                            LbsGroupDao.LeaveGroup(
                                                    Long.toString(0l),
                                                    Long.toString(groupInfo.groupId), false);
                                            // The room is loaded before its row is deleted because
                                            // the RoomContactRelation delete needs that Room
                                            // object. When no room is found, the relation delete
                                            // is skipped.
                                            Room room = Model.load(Room.class, "room_id=?", groupInfo.groupId);
                                            new Delete().from(Room.class).where("room_id = ?",
                                                    groupInfo.groupId).execute();
                                            GroupDao
                                                    .deleteRoomMessage(Long.toString(groupInfo.groupId));
                                            if(room != null){
                                                new Delete().from(RoomContactRelation.class).where("room=?", room).execute();
                                            }
                                            // Removes only the session whose source is GROUP for
                                            // this id.
                                            new Delete().from(Session.class).where("sid = ? and source = ?", groupInfo.groupId,
                                                    MessageSource.GROUP).execute();
                                        }

                                        @Override
                                        public void onDbOperationFinishInUI() {
                                            showLoading(false);
                                            Methods.showToast("解散成功", false);
                                            // Other screens are told the group is gone before this
                                            // activity finishes.
                                            activity.sendBroadcast(new Intent(DELETE_GROUP_ACTION));
                                            if (fromChat) {
                                                activity.sendBroadcast(new Intent(
                                                        "chatcontentfragment_finish_self_action"));
                                            }

                                            activity.finish();
                                        };
                                    });
                                } else {
                                    // Any code other than 1 hides loading and shows the server
                                    // summary as a toast.
                                    showLoading(false);
                                    Methods.showToast(result.getString("summary"), false);
                                }

                            }

                        });
                    } else {
                        showLoading(false);
                    }
                } else {
                    showLoading(false);
                }
            }
        }, groupInfo.groupId, false);
    }

    /**
     * Same group-type rule as the end of onViewCreated.
     */
    private void hideForGroupType() {
        switch (groupType) {
        case 3:
            introduceRow.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Same role-based click wiring as in onViewCreated.
     */
    private void applyUserTypeClicks() {
        switch (userType) {
        case 1:
            introduceRow.setClickable(true);
            introduceRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View onClick) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupInfo.groupId);
                    bundle.putString("group_name",
                            groupNameView.getText().toString());
                    bundle.putString("group_description",
                            descriptionView.getText().toString());
                    LbsGroupEditIntroduceFragment
                            .launch(getActivity(), bundle);
                    StatisticsManager.logGPage("3");
                }

            });
            nameRow.setClickable(true);
            nameRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View onClick) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupInfo.groupId);
                    bundle.putString("group_name",
                            groupNameView.getText().toString());
                    bundle.putString("group_description",
                            descriptionView.getText().toString());
                    LbsGroupEditNameFragment.launch(activity, bundle);
                    StatisticsManager.logGPage("2");
                }
            });
            if (groupInfo.memberCount == 1) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        new RenrenConceptDialog.Builder(activity)
                                .setMessageResource(R.string.text_jr_dissolve_alarm)
                                .setPositiveButton(R.string.text_yes,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading(true);
                                                dismissGroupRequest();
                                            }
                                        }).setCancelable(true).create().show();
                    }

                });
            } else {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("group_id", groupInfo.groupId);
                        LbsGroupTransferFragment.start(getActivity(), bundle);
                        StatisticsManager.logGPage("5");
                    };

                });
            }
            reportRow.setVisibility(View.GONE);
            break;
        case 3:
            nameRow.setClickable(false);
            introduceRow.setClickable(false);
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            reportRow.setVisibility(View.VISIBLE);
            break;
        case 4:
            nameRow.setClickable(false);
            introduceRow.setClickable(false);
            break;
        }
    }

    /**
     * Same role-based switch state, visibility and button label as in onViewCreated.
     */
    private void applyUserTypeVisibility() {
        if (userType == 1) {
            if(groupInfo.visibleState == 1){
                visibleSwitch.setStatus(true);
            }else if(groupInfo.visibleState == 0){
                visibleSwitch.setStatus(false);
            }
            arrowView.setVisibility(View.VISIBLE);
            switchRow.setVisibility(View.VISIBLE);
            introduceRow.setVisibility(View.VISIBLE);
            introduceRow.setClickable(true);
            if (groupInfo.memberCount == 1) {
                actionButton.setText(R.string.move_and_exit);
            } else {
                actionButton.setText(R.string.text_exit_group);
            }
            actionButton.setVisibility(View.VISIBLE);
        } else if (userType == 3
                || userType == 2) {
            arrowView.setVisibility(View.GONE);
            introduceRow.setVisibility(View.GONE);
            switchRow.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.exit_group);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCheckedChanged(View v, boolean msgNoticeStatus) {
        if (v == noticeSwitch) {
            notifyChanged = !notifyChanged;
            if (msgNoticeStatus) {
                if (notifyType != 1) {
                    showLoading(true);
                    // The local notification preference is written before the server answers, so
                    // it stays changed even if the request then fails.
                    LbsGroupProfileUtil.setSendNotification(groupInfo.groupId, true);
                    updateNotifyRemote(1);
                }
            } else {
                if (notifyType != 2) {
                    showLoading(true);
                    LbsGroupProfileUtil.setSendNotification(groupInfo.groupId, false);
                    updateNotifyRemote(2);
                }
            }
            // 可见性
        } else if (v == visibleSwitch) {
            if (msgNoticeStatus) {
                if (visibleType != 1) {
                    showLoading(true);
                    updateVisualState(1);
                }
            } else {
                if (visibleType != 0) {
                    showLoading(true);
                    updateVisualState(0);
                }
            }
        }
    }

    /**
     * Yes shows loading and starts the leave request; no just closes the dialog.
     */
    private void confirmDelete() {
        new RenrenConceptDialog.Builder(activity)
                .setMessage(getResources2().getString(R.string.text_exit_group_alarm))
                .setPositiveButton(R.string.text_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading(true);
                        leaveGroupRequest();
                    }
                })
                .setNegativeButton(R.string.text_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(true).create().show();
    }

    private String getErrorText() {
        return getResources2().getString(R.string.net_err_tip);
    }

    /**
     * Leaves the group. Without a network it shows the error text and hides loading, and no
     * request is sent.
     */
    private void leaveGroupRequest() {
        if (!Methods.isNetworkAvailable(getActivity(), true)) {
            Methods.showToast(getErrorText(), false);
            showLoading(false);
        } else {
            ServiceProvider.quitGroup(new INetResponse() {
                @Override
                public void onResponse(INetRequest req, JsonValue response) {
                    if (response instanceof JsonObject) {
                        final JsonObject result = (JsonObject) response;
                        if (Methods.checkResponse(req, result)) {
                            RenrenApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    int code = (int) result.getLong("code");
                                    if (code == 1) {
                                        // The role becomes 4 as soon as the server confirms,
                                        // before the local cleanup runs.
                                        userType = 4;
                                        DBEvent.sendEvent(new SampleDBUIRequest() {
                                            @Override
                                            public void dbOperation() {
                                                LbsGroupDao.LeaveGroup(
                                                        Long.toString(0l),
                                                        Long.toString(groupInfo.groupId), false);
                                                // Loaded before the room delete for the same reason
                                                // as in dismissGroupRequest: the relation delete
                                                // needs this Room.
                                                Room room = Model.load(Room.class, "room_id=?", groupInfo.groupId);
                                                new Delete().from(Room.class).where("room_id = ?",
                                                        groupInfo.groupId).execute();
                                                GroupDao.deleteRoomMessage(Long.toString(groupInfo.groupId));
                                                if(room != null){
                                                    new Delete().from(RoomContactRelation.class).where("room=?", room).execute();
                                                }
                                                new Delete().from(Session.class).where("sid = ? and source = ?", groupInfo.groupId,
                                                        MessageSource.GROUP).execute();
                                            }

                                            @Override
                                            public void onDbOperationFinishInUI() {
                                                showLoading(false);
                                                // The dialog cannot be cancelled, so OK is the only
                                                // way on. OK broadcasts the delete and
                                                // profile-refresh actions, closes the chat if
                                                // fromChat is set, and finishes.
                                                new RenrenConceptDialog.Builder(activity)
                                                        .setMessageResource(R.string.text_exit_group_success_alarm)
                                                        .setNegativeButton(R.string.text_jr_ok,
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View onClick) {
                                                                        getActivity()
                                                                                .sendBroadcast(
                                                                                        new Intent(DELETE_GROUP_ACTION));
                                                                        getActivity()
                                                                                .sendBroadcast(
                                                                                        new Intent(
                                                                                                "LbsGroupProfileFragment_refresh_action_tag"));
                                                                        if (fromChat) {
                                                                            activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
                                                                        }
                                                                        getActivity()
                                                                                .finish();
                                                                    }
                                                                }).setCancelable(false).create().show();
                                            }

                                        });

                                    } else {
                                        // Any code other than 1 hides loading and shows the server
                                        // summary as a toast.
                                        showLoading(false);
                                        Methods.showToast(result.getString("summary"), false);
                                    }
                                }

                            });
                        } else {
                            showLoading(false);
                        }
                    } else {
                        showLoading(false);
                    }
                }
            }, groupInfo.groupId, false);
        }
    }

    /**
     * Called from network callbacks as well as clicks, so the work goes through runOnUiThread2. It
     * shows the view only if a flipper view exists and hides it only if it is showing.
     */
    private void showLoading(final boolean show) {
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                if (show) {
                    if (hasFlipperView())
                        showFlipperView();
                } else {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            }
        });
    }

    /**
     * Same flow as updateVisualState, but for the notify type, 1 on and 2 off. The code is read
     * with getLong rather than optLong.
     */
    private void updateNotifyRemote(final int targetState) {
        ServiceProvider.setGroupNotifyType(new INetResponse() {
            @Override
            public void onResponse(INetRequest req, JsonValue response) {
                if (Methods.checkResponse(req,
                        (JsonObject) response)) {
                    final JsonObject object = (JsonObject) response;
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            int result = (int) object.getLong("code");
                            String summary = object.getString("summary");
                            if (result == 1) {
                                notifyType = targetState;
                            } else {
                                Methods.showToast(summary, false);
                            }
                        }
                    });
                }
                // Sets the switch from notifyType whether or not the check passed; values other
                // than 1 and 2 leave it as it is.
                runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        if (notifyType == 1) {
                            noticeSwitch.setStatus(true);
                        } else if (notifyType == 2) {
                            noticeSwitch.setStatus(false);
                        }

                    }
                });

                showLoading(false);
            }
        }, groupInfo.groupId, targetState, false);
    }
}
