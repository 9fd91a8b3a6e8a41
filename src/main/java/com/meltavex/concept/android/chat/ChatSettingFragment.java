/*
 * Settings screen for one chat, either a single contact or a group room, chosen by what the launch
 * bundle carries. createContentView binds the views and clicks and loads the member grid through
 * loadData. For groups it also sends room-info and group-config queries, and status 6 of either
 * triggers a reload. Row clicks open confirm dialogs whose positive buttons run the numbered
 * listener classes, and switch changes save a preference or queue a database write. needsReload is
 * the shared flag that makes onResume and loadData re-read members from the database after another
 * screen or a server update.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.actions.action.responsable.GetGroupConfig;
import com.meltavex.concept.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.SlipButton;
import com.meltavex.concept.android.view.SlipButton$OnChangedListener;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

@ViewMapping(id = R.layout.group_chat_setting)
public class ChatSettingFragment extends BaseFragment implements SlipButton$OnChangedListener {

    @ViewMapping(id = R.id.setting_layout)
    FrameLayout mLayout;
    @ViewMapping(id = R.id.groupcaht_members_gridview)
    GroupMembersGridView mGridView;
    @ViewMapping(id = R.id.groupchat_name_layout)
    FrameLayout mGroupNameLayout;
    @ViewMapping(id = R.id.group_name_textview)
    TextView mGroupName;
    @ViewMapping(id = R.id.groupchat_saveToList_layout)
    FrameLayout mGroupSaveLayout;
    @ViewMapping(id = R.id.groupchat_saveToList_textview)
    TextView mGroupSaveTextView;
    @ViewMapping(id = R.id.groupchat_push_item_checkbox)
    SlipButton mPushCheckBox;
    @ViewMapping(id = R.id.groupchat_nameShow_layout)
    FrameLayout mNameShowLayout;
    @ViewMapping(id = R.id.groupchat_nameshow_info_txt)
    TextView mNameShowText;
    @ViewMapping(id = R.id.groupchat_nameshow_item_checkbox)
    SlipButton mNameShowCheckBox;
    @ViewMapping(id = R.id.exit_group_btn)
    Button mExitButton;
    /**
     * When the bundle holds both room and contact, contact takes precedence and the screen acts as
     * a single chat.
     */
    public Room room;
    Contact contact;
    /**
     * Starts as the members passed in by the launcher and is later replaced by the database
     * result; its size is the count shown in the group title.
     */
    ArrayList contactList = new ArrayList<>();
    /**
     * Stays null when the bundle has neither a contact nor a room.
     */
    public MessageSource messageSource;
    BaseActivity activity;
    /**
     * True means the member list must come from the database on the next loadData or onResume
     * rather than from contactList.
     */
    boolean needsReload = false;
    private TextView subtitleView;
    private static int defaultMode = 1;
    private static int pendingCount;
    /**
     * SharedPreferences file that holds one name-show flag per room id.
     */
    private static String NAME_SHOW_PREF_FILE = "groupchat_name_show";
    private static String FINISH_ACTION = "setting_finish_self_action";
    ChatSettingFragment$GroupMembersAdapter membersAdapter;
    /**
     * Mirrors the push switch and is written to the contact or room by the database job queued
     * from onCheckedChanged.
     */
    boolean sendNotification = true;
    private boolean nameShowEnabled = true;
    ImageLoader imageLoader;
    private String singleTitle;

    {
        // Read from the application's resources when the instance is built, before any view
        // exists.
        this.singleTitle = RenrenApplication.getApplication().getResources().getString(R.string.groupchat_setting_title_single);
    }

    /**
     * Registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver finishReceiver = new ChatSettingFragment$1(this);

    /**
     * Registered for the chat message action in onResume and unregistered in onPause.
     */
    private BroadcastReceiver messageReceiver = new ChatSettingFragment$2(this);

    private void readArguments(Bundle bundle) {
        contact = (Contact) bundle.getSerializable("contact");
        room = (Room) bundle.getSerializable("room");
        contactList = (ArrayList) bundle.getSerializable("contactlist");
        if (contact != null) {
            this.messageSource = MessageSource.SINGLE;
        } else if (room != null) {
            this.messageSource = MessageSource.GROUP;
        }
    }

    /**
     * Sets up the whole screen once. The views are mapped first, the arguments decide
     * messageSource, and loadData fills the grid. Group chats then also send two server queries
     * whose status 6 reloads the room.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        imageLoader = ImageLoaderManager.getInstanceForContext(3, activity);
        View fragment = ViewMapUtil.mapView(this, inflater, null);
        // Connects the @OnClick methods below to their views, so it must follow mapView, which
        // creates them.
        ClickMapping.bindClicks(fragment, this);
        Bundle args = this.arguments;
        contact = (Contact) args.getSerializable("contact");
        room = (Room) args.getSerializable("room");
        contactList = (ArrayList) args.getSerializable("contactlist");
        // contact is checked first; with neither value present messageSource stays null and
        // loadData shows only the add cell and padding.
        if (contact != null) {
            this.messageSource = MessageSource.SINGLE;
        } else if (room != null) {
            this.messageSource = MessageSource.GROUP;
        }

        // Attached before loadData and before any click can call showFlipperView.
        attachFlipperView(this.mLayout);

        // 传过来群聊联系人，直接加载
        this.loadData();

        mGridView.setOnItemClickListener(new ChatSettingFragment$3(this));

        // Cleared here so that the first onResume after creation does not queue a database reload.
        needsReload = false;
        if (messageSource == MessageSource.GROUP) {
            // Both queries share ReloadNodeMessage, so each one reaching status 6 reloads the room
            // and refreshes the grid.
            new ChatSettingFragment$ReloadNodeMessage(this, QueryRoomInfo.createNode(room.roomId),
                    new ChatSettingFragment$4(this)).send();
            new ChatSettingFragment$ReloadNodeMessage(this, GetGroupConfig.createNode(room.roomId),
                    new GetGroupConfig()).send();
        }
        // Listeners are attached only after loadData has set both switches' starting states.
        mNameShowCheckBox.setOnChangedListener(this);
        mPushCheckBox.setOnChangedListener(this);

        return fragment;

    }

    @Override
    public final void buildState() {
    }

    @Override
    public final void onResume() {
        Methods.traceDetailed(null, "screen", " setting onResume");
        super.onResume();
        // 监听退出群聊
        IntentFilter intentFilter = new IntentFilter(FINISH_ACTION);
        // Each register here is paired with an unregister in onPause.
        activity.registerReceiver(finishReceiver, intentFilter);

        // 监听回调
        IntentFilter intentFilter1 = new IntentFilter("com.meltavex.concept.chat_soft_message_action");
        activity.registerReceiver(messageReceiver, intentFilter1);
        // An existing chat state is only marked disabled; otherwise a new disabled one is made for
        // this chat's id, which is the room id for groups and the contact's user id otherwise.
        if (Variables.chatState != null) {
            Variables.chatState.isEnabled = false;
        } else {
            long finalTargetId;
            if (this.messageSource == MessageSource.GROUP) {
                finalTargetId = Long.parseLong(this.room.roomId);
            } else {
                finalTargetId = Long.parseLong(this.contact.userId);
            }
            Variables.chatState = new ChatContentFragment$ChatStateHolder(finalTargetId, this.messageSource, false);
        }

        // Set by the name editor, the add cell or ReloadUI without a grid, so coming back re-reads
        // the room or contact.
        if (this.needsReload) {
            DBEvent.sendDbRequest(new ChatSettingFragment$5(this));
        }
        // The layout takes focus before the soft keyboard is hidden, so no input field keeps it.
        mLayout.requestFocus();
        Methods.hideSoftInput(mLayout);
    }

    /**
     * Sets the name-show switch's state.
     */
    private void setLoadingState(boolean on) {

        mNameShowCheckBox.setStatus(on);
    }

    private void setPushChecked(boolean checked) {

        mPushCheckBox.setStatus(checked);
    }

    /**
     * Does nothing until createLeftView has made the title view. Groups show the contactList size
     * formatted into the title string, and single chats replace that with singleTitle.
     */
    final void updateSubtitle() {

        if (subtitleView != null) {

            String title = activity.getString(R.string.groupchat_setting_title, Integer.valueOf(contactList.size()));
            if (messageSource == MessageSource.SINGLE) {
                title = this.singleTitle;
            }
            subtitleView.setText(title);

        }
    }

    /**
     * Returns the grid to normal mode. Until an adapter is attached, which can wait for the
     * database query in loadData, there is nothing to reset.
     */
    private void exitDeleteMode() {
        ChatSettingFragment$GroupMembersAdapter adapter = (ChatSettingFragment$GroupMembersAdapter) mGridView.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets needsReload so that onResume re-reads the room, and its new name, when the editor
     * returns.
     */
    @OnClick(id = R.id.groupchat_name_layout)
    private void changeGroupName() {

        exitDeleteMode();
        needsReload = true;
        GroupChatNameEditorFragment.launch(activity, room);
    }

    /**
     * The handler and the message are built before the dialog opens, but nothing is sent until the
     * positive button's listener calls send; cancel drops both.
     */
    @OnClick(id = R.id.groupchat_saveToList_layout)
    private void saveGroupToList() {

        exitDeleteMode();
        ChatSettingFragment$7 saveRequest = new ChatSettingFragment$7(this, room);
        ChatSettingFragment$8 saveMessage = new ChatSettingFragment$8(this,
                NotifyGroupConfig.createNode(room.roomId, CommonGroupFlag.COMMON), saveRequest);

        new RenrenConceptDialog.Builder(this.activity).setMessage(R.string.groupchat_setting_save2contact_dialog_message)
                .setPositiveButton(R.string.publisher_back_dialog_ok_btn, new ChatSettingFragment$9(this, saveMessage))
                .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, null).create().show();
    }

    /**
     * 退出群聊
     */
    @OnClick(id = R.id.exit_group_btn)
    private void exitGroupChat() {

        exitDeleteMode();
        // The quit request is built and sent only from the positive button's listener.
        new RenrenConceptDialog.Builder(activity).setMessage(R.string.groupchat_setting_exitgroup_dialog_message)
                .setPositiveButton(R.string.publisher_back_dialog_ok_btn, new ChatSettingFragment$11(this))
                .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, null).create().show();
    }

    /**
     * Asks before deleting the stored messages; the delete runs only from the positive button's
     * listener.
     */
    @OnClick(id = R.id.groupchat_clearHistory_layout)
    private void clearChatHistory() {

        exitDeleteMode();
        new RenrenConceptDialog.Builder(activity).setMessage(R.string.groupchat_setting_clearhistory_dialog_message)
                .setPositiveButton(R.string.publisher_back_dialog_ok_btn, new ChatSettingFragment$10(this))
                .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, null).create().show();
    }

    /**
     * Every switch change also leaves delete mode. The name-show flag is stored under the room id,
     * and an open chat for the room is redrawn through the main handler. The push flag goes to the
     * contact or room through a database job.
     */
    @Override
    public final void onCheckedChanged(View checkBox, boolean isChecked) {

        exitDeleteMode();
        if (checkBox == mNameShowCheckBox) {
            this.nameShowEnabled = isChecked;
            this.setLoadingState(this.nameShowEnabled);
            SharedPreferences prefer = activity.getSharedPreferences(NAME_SHOW_PREF_FILE, Context.MODE_PRIVATE);
            // commit writes synchronously, so the flag is stored before the open chat is redrawn.
            prefer.edit().putBoolean(room.roomId, nameShowEnabled).commit();
            if (Variables.sessionMap.containsKey(Long.parseLong(room.roomId))) {
                RenrenApplication.getHandler().post(new ChatSettingFragment$12(this));
            }
        } else if (checkBox == mPushCheckBox) {
            this.sendNotification = isChecked;
            this.setPushChecked(this.sendNotification);
            DBEvent.sendDbRequest(new ChatSettingFragment$13(this));
        }
    }

    @Override
    public final View createLeftView(Context context, ViewGroup container) {
        // The title view is created once and reused on later calls.
        if (this.subtitleView == null) {
            this.subtitleView = TitleBarUtils.createTitleTextView(context);
        }
        this.updateSubtitle();
        return this.subtitleView;

    }

    @Override
    public final void onPause() {

        Methods.traceDetailed(null, "setting", "onDestory");
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // these calls must stay paired with the registers in onResume.
        activity.unregisterReceiver(finishReceiver);
        activity.unregisterReceiver(messageReceiver);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Methods.traceDetailed(null, "screen", "setting on Pause");
    }

    /**
     * Only a BaseActivity context navigates, and any other context returns with no effect. The
     * contact key makes the screen a single chat.
     */
    public static void launchForContact(Context context, Contact friend, ArrayList contactList) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", friend);
        bundle.putSerializable("contactlist", contactList);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.navigateTo(ChatSettingFragment.class, bundle, null);
        }
    }

    /**
     * Only a BaseActivity context navigates, and any other context returns with no effect. The
     * room key makes the screen a group chat unless a contact is also present.
     */
    public static void launchForRoom(Context context, Room room, ArrayList contactList) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        bundle.putSerializable("contactlist", contactList);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.navigateTo(ChatSettingFragment.class, bundle, null);
        }
    }

    /**
     * Rebuilds the screen from the room or the contact. A single chat gets one member cell and
     * hides the group-only rows. A group takes its members from contactList unless that list is
     * null or empty or needsReload is set. In that case a database request fills the list later
     * and attaches the adapter itself, so this call leaves the grid's adapter alone.
     */
    final void loadData() {

        mGridView.setVisibility(View.VISIBLE);
        // Created once and reused by every later loadData.
        if (this.membersAdapter == null) {
            this.membersAdapter = new ChatSettingFragment$GroupMembersAdapter(this);
        }

        // 为true时成员列表由数据库异步查询后再设置
        boolean useCache = false;
        ArrayList items = new ArrayList();
        if (messageSource == MessageSource.SINGLE) {
            this.sendNotification = this.contact.isSendNotification;
            String userName = contact.userName;
            String headUrl = contact.headUrl;
            GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), userName, headUrl);
            items.clear();
            items.add(item);

            mGroupNameLayout.setVisibility(View.GONE);
            mGroupSaveLayout.setVisibility(View.GONE);
            mNameShowLayout.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
            setPushChecked(contact.isSendNotification);

        } else if (messageSource == MessageSource.GROUP) {
            this.sendNotification = room.isSendNotification;
            // A group already saved to the contact list shows the saved notice, and its save row
            // cannot be tapped.
            if (room.commonGroup == CommonGroupFlag.COMMON) {
                mGroupSaveLayout.setEnabled(false);
                mGroupSaveTextView.setEnabled(false);
                mGroupSaveTextView.setTextColor(RenrenApplication.getApplication().getResources().getColor(R.color.chat_setting_text));
                mGroupSaveTextView.setText(RenrenApplication.getApplication().getResources().getString(R.string.groupchat_setting_save2contact_notice_info));
            }
            // Example: on first creation needsReload is false and the launcher's list is used
            // directly; after a reload request the same list is ignored and the database is
            // queried.
            if (contactList != null && !contactList.isEmpty() && !needsReload) {
                items.clear();
                for (Contact friend : (ArrayList<Contact>) contactList) {
                    String userName = friend.userName;
                    String headUrl = friend.headUrl;
                    GroupMemberItem item = new GroupMemberItem(Long.parseLong(friend.userId), userName, headUrl);
                    items.add(item);

                }
            } else {
                // items is passed empty and is filled by the request before the UI step hands it
                // to the adapter.
                DBEvent.sendDbRequest(new ChatSettingFragment$6(this, null, items));
                useCache = true;
            }

            mGroupNameLayout.setVisibility(View.VISIBLE);
            mGroupSaveLayout.setVisibility(View.VISIBLE);
            mNameShowLayout.setVisibility(View.VISIBLE);
            mExitButton.setVisibility(View.VISIBLE);

            SharedPreferences prefer = activity.getSharedPreferences(NAME_SHOW_PREF_FILE, Context.MODE_PRIVATE);
            // A room with no stored flag defaults to false.
            this.nameShowEnabled = prefer.getBoolean(room.roomId, false);
            // A room of type FRESH_MAN_GROUP always shows names, and its row is disabled so the
            // stored flag cannot be changed.
            if (room.roomType == RoomType.FRESH_MAN_GROUP) {
                this.nameShowEnabled = true;
                mNameShowText.setTextColor(RenrenApplication.getApplication().getResources().getColor(R.color.chat_setting_text));
                mNameShowLayout.setEnabled(false);
            }
            this.setLoadingState(this.nameShowEnabled);

            setPushChecked(room.isSendNotification);
            mGroupName.setText(room.roomName);
        }

        mGridView.setClickable(false);
        // In the database path, ChatSettingFragment$6$1 sets the items and the adapter once the
        // query completes.
        if (!useCache) {
            this.membersAdapter.setItems(items);
            mGridView.setAdapter(membersAdapter);
            this.membersAdapter.notifyDataSetChanged();
        }
    }

}
