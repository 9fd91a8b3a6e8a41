/*
 * Shows the user's group chat rooms and, depending on the actionType argument, passes a tapped
 * room on to a chat, broadcast or share dialog through the adapter. createContentView2 starts a
 * background HandlerThread whose workerHandler reads rooms from the database and posts them to
 * uiHandler, then triggers loadRoomHeadsAndCounts for portraits and counts. A pull-down refresh
 * runs loadGroupList, which queries the server, then sends one room-info query per stored room and
 * tracks the open ones in pendingCount. When that count reaches zero, finishLoadingWhenQueriesDone
 * updates the loading state and asks the worker to reload heads and counts. onPause quits the
 * worker's looper.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryGroupList;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@BackTop(value = "clearRooms")
@ViewMapping(id = R.layout.friendchat_grouplist_layout)
public class AllGroupFragment extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener {

    @ViewMapping(id = R.id.grouplist)
    ScrollOverListView mListView;
    /**
     * Created in createContentView2; the head-and-count callback checks it for null before use.
     */
    @SuppressWarnings("rawtypes")
    AllGroupFragment$AllGroupAdapter adapter;
    Activity activity;
    /**
     * Room-info queries still unanswered; finishLoadingWhenQueriesDone finishes loading only when this
     * reads zero.
     */
    AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Null when the arguments carry no actionType; the adapter then opens a plain group chat on
     * tap.
     */
    ChatAction action;
    MessageHistory forwardMessage;
    String sourceFilter;
    long feedId;
    // feed to talk
    int model;
    int hashCode;

    // group card
    GroupInfo groupInfo;
    boolean isFromChat;

    // appshare
    Bundle shareBundle = null;

    // public account recommend
    String accountName;
    String accountIntro;
    String accountHeadUrl;
    long accountUid;
    private EmptyErrorView mEmptyErrorView;

    /**
     * Reads the rooms again and reverses them to match the adapter's order after setRooms. It then
     * builds, for each room, a list of head URLs and a contact count, and hands the pair to the
     * adapter on the UI thread.
     */
    private void loadRoomHeadsAndCounts() {
        DBEvent.sendDbRequest(new DBInUiRequest(null) {

            @SuppressWarnings({ "rawtypes", "unchecked" })
            @Override
            public Object dbOperation(Object param) {
                List<Room> listRoom = GroupDao.getDiscussionRoom();
                Collections.reverse(listRoom);

                List<List<String>> resultHeadUrl = new ArrayList<List<String>>();
                List<Integer> contactCountList = new ArrayList<Integer>();
                for (Room room : listRoom) {
                    List<Contact> contactResult = GroupDao
                            .getContactFromRoom(room);
                    List<String> headUrlStrinList = new ArrayList<String>();
                    // The count is taken before any filtering, so it includes the current user.
                    contactCountList.add(contactResult.size());
                    // at most four head urls per room; a single one is not shown
                    for (Contact contact : contactResult) {
                        if (headUrlStrinList.size() >= 4) {
                            break;
                        }
                        // Contacts whose userId equals String.valueOf(Variables.userId)
                        // add no head URL.
                        if (!String.valueOf(Variables.userId).equals(
                                contact.userId)) {
                            headUrlStrinList.add(contact.headUrl);
                        }
                    }
                    // Example: contacts [current user, A, B] give heads [A, B] and count 3;
                    // contacts [current user, A] give [A], which is cleared to an empty list, with
                    // count 2.
                    if (headUrlStrinList.size() <= 1) {
                        headUrlStrinList.clear();
                    }
                    resultHeadUrl.add(headUrlStrinList);
                }

                return new Pair<List<List<String>>, List<Integer>>(
                        resultHeadUrl, contactCountList);
            }

            @SuppressWarnings({ "rawtypes", "unchecked" })
            @Override
            public void onDbOperationFinishInUI(Object param, Object dbData) {
                final Pair<List<List<String>>, List<Integer>> data = (Pair<List<List<String>>, List<Integer>>) dbData;
                // runOnUiThread2 moves the update to the UI thread, and the null check skips it
                // when no adapter exists yet.
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setHeadsAndCounts(data.first, data.second);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends one room-info query for the room. Success and error replies decrement pendingCount
     * before checking it, and the status callback below handles the remaining endings.
     */
    private void loadRoomInfo(final Room room) {
        QueryRoomInfo action = new QueryRoomInfo() {

            @Override
            public void onRecvNode(XMPPNode node) {
                // A plain received node is treated as success, so it also decrements pendingCount.
                onSuccess((Iq) node);
            }

            @Override
            public void onSuccess(Iq iq) {
                super.onSuccess(iq);
                pendingCount.decrementAndGet();
                finishLoadingWhenQueriesDone();
            }

            @Override
            public void onRecvErrorNode(XMPPNode node) {
                super.onRecvErrorNode((Iq) node);
                pendingCount.decrementAndGet();
                finishLoadingWhenQueriesDone();
            }
        };

        ResponsableNodeMessage message = new ResponsableNodeMessage(
                QueryRoomInfo.createNode(room.roomId), action) {
            @Override
            public void onStatusChanged(int status) {
                // Status 5 decrements pendingCount and falls through to the check; status 3 only
                // rechecks without decrementing; every other status is ignored.
                switch (status) {
                case 5:
                    pendingCount.decrementAndGet();
                    // falls through
                case 3: {
                    finishLoadingWhenQueriesDone();
                    break;
                }
                default:
                    break;
                }
            }
        };

        message.send();
    }

    /**
     * Sends a quit request for the room. Every outcome posts showPlaceholderContent to the
     * application handler; an error reply also toasts the server's error message, and status 3 or
     * 5 toasts a fixed string.
     */
    private void quitRoom(Room room) {
        QuitRoom action = new QuitRoom() {

            @Override
            public void onSuccess(Iq iq) {
                super.onSuccess(iq);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showPlaceholderContent();
                    }
                });
            }

            @Override
            public void onRecvNode(XMPPNode node) {
                onSuccess((Iq) node);
            }

            @Override
            public void onRecvErrorNode(XMPPNode node) {
                final Iq iq = (Iq) node;
                super.onRecvErrorNode(iq);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showPlaceholderContent();
                        Methods.showToast(iq.getErrorMsg(), false);
                    }
                });
            }
        };

        ResponsableNodeMessage message = new ResponsableNodeMessage(
                QuitRoom.createNode(room.roomId), action) {
            @Override
            public void onStatusChanged(int status) {
                switch (status) {
                case 3:
                case 5: {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showPlaceholderContent();
                            Methods.showToastId(R.string.groupchat_iqerror_toast, false);
                        }
                    });
                    break;
                }
                default:
                    break;
                }
            }
        };

        message.send();
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment. what 0 carries a room list in obj, with arg1 1 when it comes from the worker's
     * database read and 0 when it comes from loadGroupList; what 1 sets the loading state from
     * arg1 and refreshes the rows when arg2 is 1.
     */
    Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                List<Room> rooms = (List<Room>) msg.obj;
                adapter.setRooms(rooms);
                // An empty list hides footer dividers and shows the blank-forum placeholder; a
                // non-empty one hides the placeholder again.
                if (rooms.size() == 0) {
                    mListView.setFooterDividersEnabled(false);
                    mEmptyErrorView.showErrorRes(
                            R.drawable.common_blank_forum_icon,
                            R.string.common_blank_forum_message);
                } else {
                    mListView.setFooterDividersEnabled(true);
                    mEmptyErrorView.hide();
                }
                // 点刷新的时候，拉回来空值，让刷新提示消失
                if (rooms.size() == 0 && msg.arg1 == 1) {
                    mListView.refreshComplete();
                }

                break;
            }
            case 1:
                setLoadingState(msg.arg1 == 1);
                if (msg.arg2 == 1) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };

    /**
     * Message codes for workerHandler. uiHandler has its own raw codes 0 and 1, and
     * finishLoadingWhenQueriesDone sends TASK_GET_HEAD_AND_COUNT to uiHandler, where 1 selects the
     * loading-state case rather than a head reload.
     */
    private static final int UPDATE_ROOMINFO_LOAD_COMPLETE = 0;
    private static final int TASK_GET_HEAD_AND_COUNT = 1;
    private HandlerThread handlerThread;
    private Handler workerHandler;

    /**
     * Queries the server's group list. On success it reads the rooms back from the database,
     * starts a room-info query for each, posts the rooms with arg1 0, and then sets pendingCount
     * to the room count. Example: with 3 rooms the count becomes 3 and loading finishes only after
     * three decrements; with 0 rooms it finishes at once.
     */
    private void loadGroupList() {
        QueryGroupList action = new QueryGroupList() {
            @Override
            public void onRecvNode(XMPPNode node) {
                onSuccess((Iq) node);
            }

            @Override
            public void onSuccess(Iq iq) {
                super.onSuccess(iq);

                List<Room> roomsAll = GroupDao.getDiscussionRoom();
                List<Room> roomList = new ArrayList<Room>();
                for (Room room : roomsAll) {
                    roomList.add(room);
                    loadRoomInfo(room);
                }

                Message msg = uiHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = 0;
                msg.obj = roomList;
                uiHandler.sendMessage(msg);

                pendingCount = new AtomicInteger(roomsAll.size());
                finishLoadingWhenQueriesDone();
            }
        };
        ResponsableNodeMessage message = new ResponsableNodeMessage(
                QueryGroupList.createNode(), action) {
            @Override
            public void onStatusChanged(int status) {
                // Status 3 or 5 on the list query starts no room queries and only rechecks the
                // count, so with pendingCount at zero the loading state still finishes.
                switch (status) {
                case 3:
                case 5: {
                    finishLoadingWhenQueriesDone();
                    break;
                }
                default:
                    break;
                }
            }
        };
        message.send();
    }

    /**
     * Does nothing while room queries remain open. At zero it completes the list's load-more
     * state, posts what 1 with arg1 1 and arg2 1 so uiHandler shows the progress placeholder and
     * refreshes the rows, and asks the worker to reload heads and counts.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void finishLoadingWhenQueriesDone() {
        if (pendingCount.get() == 0) {
            mListView.notifyLoadMoreComplete();
            Message msg = uiHandler.obtainMessage();
            msg.what = TASK_GET_HEAD_AND_COUNT;
            msg.arg1 = 1;
            msg.arg2 = 1;
            uiHandler.sendMessage(msg);
            // Once onPause has quit the looper and the thread has ended, the head reload is
            // skipped; the thread is started again only when createContentView2 runs.
            if (handlerThread != null && handlerThread.isAlive()) {
                workerHandler.sendEmptyMessage(TASK_GET_HEAD_AND_COUNT);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quitting the looper drops the worker's queued messages and lets its thread end.
        if (handlerThread != null && handlerThread.getLooper() != null) {
            handlerThread.getLooper().quit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; calling getString on a null bundle throws
        // NullPointerException.
        Bundle bundle = this.arguments;
        String actionType = bundle.getString("actionType");

        if (!TextUtils.isEmpty(actionType)) {
            // Enum valueOf throws IllegalArgumentException for a name that is not a ChatAction
            // constant; a missing or empty actionType skips this block and leaves action null.
            action = ChatAction.valueOf(bundle.getString("actionType"));
            forwardMessage = (MessageHistory) bundle
                    .getSerializable("forwardMessage");
            if (action == ChatAction.FEED_TO_TALK) {
                sourceFilter = bundle.getString("source_filter");
                feedId = bundle.getLong("feed_id");
                model = bundle.getInt("model");
                hashCode = bundle.getInt("hash_code");
            }
            if (action == ChatAction.GROUP_CARD) {
                sourceFilter = bundle.getString("source_filter");
                groupInfo = (GroupInfo) bundle.getSerializable("group_info");
                isFromChat = bundle.getBoolean("is_from_chat", false);
            }
            if (action == ChatAction.APPSHARE_TO_TALK) {
                // The whole arguments bundle is kept, and the adapter builds the share data from
                // it when a room is tapped.
                shareBundle = bundle;
            }
            // public account recommend
            if (action == ChatAction.PUBLIC_ACCOUNT) {
                accountName = bundle.getString("account_name");
                accountIntro = bundle.getString("account_intro");
                accountHeadUrl = bundle.getString("account_head_url");
                accountUid = bundle.getLong("account_uid");
            }
        }

    }

    @Override
    protected View createContentView2(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // inflateView fills the @ViewMapping fields such as mListView, so it must run before the
        // list is configured below.
        ViewGroup contentView = (ViewGroup) ViewMapUtil.inflateView(
                this, inflater, null);
        ClickMapping.bindClicks(contentView, this);

        adapter = new AllGroupFragment$AllGroupAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnPullDownListener(this);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);
        mListView.setOnScrollListener(new ListViewScrollListener(adapter));
        mEmptyErrorView = new EmptyErrorView(activity, contentView, mListView);

        // The worker thread lives from here until onPause quits its looper.
        handlerThread = new HandlerThread("AllGroupFragment");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case UPDATE_ROOMINFO_LOAD_COMPLETE: {
                    DBEvent.sendDbRequest(new DBInUiRequest(null) {

                        @Override
                        public Object dbOperation(Object param) {
                            return GroupDao.getDiscussionRoom();
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onDbOperationFinishInUI(Object param,
                                Object dbData) {
                            List<Room> rooms = (List<Room>) dbData;
                            Message msg = uiHandler.obtainMessage();
                            msg.what = 0;
                            msg.arg1 = 1;
                            msg.obj = rooms;
                            uiHandler.sendMessage(msg);
                        }
                    });
                    break;
                }
                case TASK_GET_HEAD_AND_COUNT: {
                    loadRoomHeadsAndCounts();
                    break;
                }
                }
            }
        };

        // Initial load: a database read of the rooms first, then heads and counts. Both go through
        // DBEvent, and the adapter's size check copes with either result arriving first.
        workerHandler.sendEmptyMessage(UPDATE_ROOMINFO_LOAD_COMPLETE);
        workerHandler.sendEmptyMessage(TASK_GET_HEAD_AND_COUNT);

        return contentView;
    }

    /**
     * true shows the progress placeholder and false the content; only uiHandler's what 1 case
     * calls this.
     */
    private void setLoadingState(boolean isFrist) {
        if (isFrist) {
            showPlaceholderProgress();
        } else {
            showPlaceholderContent();
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void buildState() {
    }

    private View cachedView;

    /**
     * The placeholder view is built on the first call, and that same instance is returned on every
     * later call.
     */
    @Override
    public View createRightView(Context context, ViewGroup root) {
      if (cachedView == null) {
            cachedView = getPlaceholderView(context);
        }
        return cachedView;
    }

    @ProguardKeep
    public void clearRooms() {
    }

    @Override
    public String getTitleText() {
        return getActivity().getString(R.string.group_title);
    }

    /**
     * The base refresh runs, and then the list's refresh indicator is closed at once.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        mListView.refreshComplete();
    }

    /**
     * Posts what 1 with arg1 0 and arg2 0, so uiHandler shows the content placeholder without
     * refreshing rows, then starts the server query in loadGroupList.
     */
    @Override
    public void onRefresh2() {
        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = 0;
        msg.arg2 = 0;
        uiHandler.sendMessage(msg);

        loadGroupList();
    }

}
