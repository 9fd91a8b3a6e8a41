/*
 * Shows a group chat's member grid and a button that opens the chat itself. The room is passed in
 * through the static `room` field, which `openRoomByName` or `launch` set before navigating;
 * `loadGroupMembers` and `enterChat` later read it. `createContentView2` inflates the annotated
 * views and starts a DB request that turns the room's contacts into `GroupMemberItem`s. Those
 * items reach the grid's adapter through `runOnUiThread2`. A broadcast receiver for
 * "chatcontentfragment_finish_self_action" finishes the host activity. It is registered when the
 * view is created, removed in `onPause` and added back in `onResume`, with `receiverRegistered`
 * tracking which state it is in.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(value = R.layout.view_group_chat_info)
public class GroupChatInfoFragment extends BaseSecondFragment {

    /**
     * Static, so it is shared by every instance. The bundles built here carry nothing, so this
     * must be set before the fragment reads it, and each new launch replaces the room for any
     * instance already open.
     */
    static Room room;

    @ViewMapping(value = R.id.grid_view)
    GroupMembersGridView mGridView;

    Activity activity;
    ImageLoader imageLoader;
    /**
     * True only between a `registerReceiver` call and the matching `unregisterReceiver`, so
     * neither call happens twice in a row.
     */
    private boolean receiverRegistered;

    // Finishes the host activity when the chat content asks this page to close.
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // `activity` is only assigned in `createContentView2`, so a broadcast that arrives before
        // that point is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * The room goes through the static field rather than the empty bundle. Inside a `BaseActivity`
     * the fragment is pushed with `navigateTo`; any other context starts it through
     * `TerminalIAcitvity`.
     */
    private static void launch(Context context, Room room) {
        Bundle bundle = new Bundle();
        GroupChatInfoFragment.room = room;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(GroupChatInfoFragment.class, bundle, null);
        } else {
            TerminalIAcitvity.startFragment(context, GroupChatInfoFragment.class, bundle);
        }
    }

    /**
     * `Room.getRoom` runs in `dbOperation`, and navigation waits for `onDbOperationFinishInUI`, so
     * the static `room` is filled before the new fragment can read it. The non-`BaseActivity`
     * branch passes a null bundle, whereas `launch` passes an empty one.
     */
    public static void openRoomByName(final Context context, final String roomId, final String roomName) {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {

            @Override
            public final void dbOperation() {
                room = Room.getRoom(roomId, roomName);
            }

            @Override
            public final void onDbOperationFinishInUI() {
                if (context instanceof BaseActivity) {
                    Bundle bundle = new Bundle();
                    ((BaseActivity) context).navigateTo(GroupChatInfoFragment.class, bundle, null);
                } else {
                    TerminalIAcitvity.startFragment(context, GroupChatInfoFragment.class, null);
                }
            }
        });
    }

    @OnClick(value = R.id.enter_group_chat)
    private void enterChat() {
        // `roomId` is parsed as a long, so a non-numeric id throws `NumberFormatException` here
        // before the activity is finished.
        ChatContentFragment.startChat(activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        activity.finish();
    }

    /**
     * The adapter and the `contacts` list are created on the calling thread and captured by the
     * request. The list is filled when the query finishes, and only after that is the adapter
     * given the list and attached to the grid.
     */
    private void loadGroupMembers() {
        mGridView.setVisibility(View.VISIBLE);
        final GroupChatInfoFragment.GroupMembersAdapter adapter = new GroupChatInfoFragment.GroupMembersAdapter(this);
        final ArrayList<GroupMemberItem> contacts = new ArrayList<GroupMemberItem>();
        DBEvent.sendDbRequest(new DBRequest(null) {

            // Runs the same query as `dbOperation`.
            private List loadContacts() {
                return GroupDao.getContactFromRoom(room);
            }

            private void populateMembers(List result) {
                List<Contact> list = result;
                for (Contact contact : list) {
                    GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
                    contacts.add(item);
                }
                GroupChatInfoFragment.this.runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setItems(contacts);
                        mGridView.setAdapter(adapter);
                        mGridView.setClickable(false);
                    }
                });
            }

            @Override
            public Object dbOperation(Object param) {
                return GroupDao.getContactFromRoom(room);
            }

            @Override
            public void onDbOperationFinish(Object param, Object result) {
                List<Contact> list = (List<Contact>) result;
                for (Contact contact : list) {
                    GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
                    contacts.add(item);
                }
                GroupChatInfoFragment.this.runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setItems(contacts);
                        mGridView.setAdapter(adapter);
                        mGridView.setClickable(false);
                    }
                });
            }
        });
    }

    /**
     * `ViewMapUtil.getViewHolder` fills these fields from the `view_group_member_item` layout.
     */
    @ViewMapping(value = R.layout.view_group_member_item)
    public static class ViewHolder {
        @ViewMapping(value = R.id.image)
        ImageView image;
        @ViewMapping(value = R.id.name)
        TextView userName;
    }

    /**
     * Keeps the fragment so it can reach the fragment's `imageLoader` and `activity` while binding
     * rows. `items` starts empty, so `getCount` returns 0 until `setItems` is called.
     */
    static class GroupMembersAdapter extends BaseAdapter {

        final GroupChatInfoFragment fragment;

        private List items = new ArrayList();

        GroupMembersAdapter(GroupChatInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Tries three sources in turn: a bitmap returned at once by `fetchBitmap`; otherwise an
         * asynchronous `loadWithoutView` whose response sets the image later; and, if that call
         * returns false, `Variables.cachedBitmap` when it exists. A null view or an empty url does
         * nothing, so the view keeps whatever image it already shows.
         */
        private void loadImage(final ImageView view, final String url) {
            if (view != null && !TextUtils.isEmpty(url)) {
                ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);

                ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {

                    private final ImageView imageView = view;

                    // A failed load leaves the view as it is.
                    @Override
                    public final void onFailure() {

                    }

                    private void showBitmap(final Bitmap bitmap) {
                        if (bitmap != null) {
                            RenrenApplication.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }

                    }

                    // A null bitmap is ignored. Otherwise the image is set through the application
                    // handler instead of being set directly here.
                    @Override
                    protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                        if (bitmap != null) {
                            RenrenApplication.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }

                    }
                };
                Bitmap bitmap = fragment.imageLoader.fetchBitmap(request);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (!fragment.imageLoader.loadWithoutView(request, response)) {
                    if (Variables.cachedBitmap != null) {
                        view.setImageBitmap(Variables.cachedBitmap);
                    }
                }
            }
        }

        /**
         * Only type 1 items are bound; any other type leaves the holder as it is. Tapping the
         * avatar opens a `NameCardDialog` for that member, passing 0 as the last argument.
         */
        private void bindItem(GroupChatInfoFragment.ViewHolder holder, final GroupMemberItem item) {
            switch (item.getType()) {

                case 1:
                    loadImage(holder.image, item.getHeadUrl());
                    holder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NameCardDialog.start(fragment.activity, item.getUserId(), item.getUserName(), 0);
                        }
                    });
                    holder.userName.setText(item.getUserName());
                    break;
            }
        }

        /**
         * Stores the caller's list reference and does not notify observers. `loadGroupMembers`
         * calls `setAdapter` right after this, and that is how the grid picks up the list.
         */
        public final void setItems(List items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // Row ids are simply positions, so they are not stable across list changes.
            return position;
        }

        /**
         * `getViewHolder` returns the holder together with the row's root view, reusing
         * `convertView` when one is given. The root view, not the holder, is what the grid
         * receives.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupMemberItem item = (GroupMemberItem) items.get(position);
            Pair<GroupChatInfoFragment.ViewHolder, View> pair = ViewMapUtil.getViewHolder(GroupChatInfoFragment.ViewHolder.class, convertView);
            GroupChatInfoFragment.ViewHolder holder = pair.first;
            bindItem(holder, item);
            return pair.second;
        }
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: `activity` and `imageLoader` must be set before `loadGroupMembers`,
        // because the adapter reads both through the fragment, and `inflate` must fill `mGridView`
        // before the load uses it. `bindClicks` connects `enterChat` to its button.
        activity = getActivity();
        imageLoader = ImageLoaderManager.getInstanceForContext(1, activity);
        final View view = ViewMapUtil.inflate(this, inflater, null);
        ClickMapping.bindClicks(view, this);

        loadGroupMembers();

        IntentFilter filter = new IntentFilter("chatcontentfragment_finish_self_action");

        activity.registerReceiver(receiver, filter);
        // Setting the flag here keeps the first `onResume` from registering the receiver a second
        // time.
        receiverRegistered = true;

        return view;
    }

    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.chat_group_chat_info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again only after `onPause` has cleared the flag. The null check covers a
        // resume that happens before `createContentView2` has run.
        if (!receiverRegistered && activity != null) {
            activity.registerReceiver(receiver, new IntentFilter("chatcontentfragment_finish_self_action"));
            receiverRegistered = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters only when registered, because Android throws `IllegalArgumentException` for
        // a receiver that is not registered.
        if (receiverRegistered) {
            activity.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final void buildState() {

    }

}
