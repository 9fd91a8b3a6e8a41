/*
 * Lists the LBS groups the current user has joined and sends the tapped group to a chat, forward
 * or share target chosen by the actionType argument. onCreate reads the arguments, and
 * createContentView sets up the list and a background HandlerThread whose handler loads stored
 * groups, then fetches from the network. Both loads end in database requests that post a room list
 * to uiHandler, which fills the adapter. onPause quits the background looper, and onResume starts
 * a new thread and handler.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近群组的全部群组Fragment
 */

@ViewMapping(value = R.layout.lbsgroup_alllbsgroup_listview_activity)
public class AllLBSGroupFragment extends BaseFragment {

    private static final String TAG = AllLBSGroupFragment.class.getSimpleName();

    @ViewMapping(value = R.id.lbsgroup_alllbsgroup_listview)
    ScrollOverListView mListView;

    /**
     * Set from getActivity() in createContentView, and used by row clicks to start chats, send
     * broadcasts and finish.
     */
    Activity activity;

    private ImageLoader imageLoader = null;

    // 转发消息Action

    ChatAction action;
    // 转发的消息实体对象

    MessageHistory forwardMessage;

    /**
     * Holds the whole argument bundle only for APPSHARE_TO_TALK, and is null otherwise.
     */
    Bundle shareArguments = null;

    /**
     * 控制UI显示的Handler
     */
    Handler uiHandler = new AllLBSGroupFragment$1(this);

    AllLBSGroupFragment$LBSGroupAdapter adapter;

    // 分享的源Feed过滤器
    String sourceFilter;

    // 分享的源FeedID
    long feedId;

    // 分享的源模块
    int model;

    // 分享源Feed的hashcode
    int hashCode;

    /**
     * groupInfo and isFromChat are read only for GROUP_CARD and are copied into the group card
     * broadcast.
     */
    GroupInfo groupInfo;

    boolean isFromChat;

    /**
     * The four account fields are read only for PUBLIC_ACCOUNT and are copied into the
     * recommendation broadcast.
     */
    String accountName;

    String accountIntro;

    String accountHeadUrl;

    long accountUid;

    /**
     * 后台线程的handler
     */
    Handler handler;

    /**
     * Owns the looper that handler runs on; started in createContentView and again in onResume,
     * and its looper is quit in onPause.
     */
    private HandlerThread handlerThread;

    // 从网络获取MemberList,得到群组管理员的ID,由于是只获取一页的MemberList,管理员ID就放在第一位,所以直接提取JSONArray的第一个元素

    static Long getGroupAdminId(JsonArray memberList) {

        Long adminId = 0L;

        // memberList must have at least one element, and when its first entry's count is nonzero
        // its member_list must too. For example, [{count: 2, member_list: [{user_id: 42}, ...]}]
        // returns 42, and count 0 returns 0.
        JsonObject[] list = new JsonObject[memberList.size()];
        memberList.copyInto(list);

        JsonObject object = list[0];
        long groupCount = object.getNum("count");
        if (groupCount != 0) {

            JsonArray array_memberList = object.getJsonArray("member_list");

            JsonObject[] members = new JsonObject[array_memberList.size()];
            array_memberList.copyInto(members);

            JsonObject firstMember = members[0];
            adminId = firstMember.getNum("user_id");

        }
        Log.d("MARK", "AllLBSGroupFragment - 获取群组管理员id = " + adminId);
        return adminId;
    }

    /**
     * 从网络获取已加入的LBS群组，存入数据库后刷新列表
     */
    void loadData() {

        // A fresh list per call: the response callback's database request fills it, and the
        // adapter then keeps it.
        List rooms = new ArrayList();

        ServiceProvider.getJoinedGroups(new AllLBSGroupFragment$6(this, rooms), (long) (int) Variables.userId, false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = ViewMapUtil.inflateView(this, inflater, null);
        ClickMapping.bindClicks(v, this);
        adapter = new AllLBSGroupFragment$LBSGroupAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);// 设置显示底部分割线
        mListView.setOnPullDownListener(new AllLBSGroupFragment$4(this));

        // 附着ListView

        ErrorMessageUtils.attachToListView(activity, container, mListView);

        // 启动一个Handler

        handlerThread = new HandlerThread(TAG);
        // The thread must be started before getLooper, which waits for the looper to be ready.
        handlerThread.start();

        handler = new AllLBSGroupFragment$5(this, handlerThread.getLooper());
        // Message 0 is handled before 1 on the same looper, so the stored-groups request is queued
        // before the network fetch starts, and their results reach uiHandler in whatever order
        // they finish.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);

        return v;
    }

    @Override
    public final void onPause() {

        super.onPause();
        // Quitting drops messages still queued, and until onResume replaces handler, messages sent
        // to it are not handled.
        if (handlerThread != null && handlerThread.getLooper() != null) {
            handlerThread.getLooper().quit();
            handlerThread = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A non-null handler means createContentView has run. Only a thread quit in onPause is
        // replaced, and no load message is sent, so the list reloads only on a pull or a tap.
        if (handlerThread == null && handler != null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new AllLBSGroupFragment$5(this, handlerThread.getLooper());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = ImageLoaderManager.getInstanceForContext(1, activity);

        // 获得action

        Bundle bundle = arguments;
        // An empty or missing actionType leaves action null, so row taps open a normal chat.
        String buff = bundle.getString("actionType");
        if (!TextUtils.isEmpty(buff)) {

            Log.d("MARK", "LBSGROUP转发！");
            // The string must name a ChatAction constant exactly, or ChatAction.valueOf throws
            // IllegalArgumentException.
            action = ChatAction.valueOf(bundle.getString("actionType"));
            forwardMessage = (MessageHistory) bundle.getSerializable("forwardMessage");
            if (action == ChatAction.FEED_TO_TALK) {
                sourceFilter = bundle.getString("source_filter");
                feedId = bundle.getLong("feed_id");
                model = bundle.getInt("model");
                hashCode = bundle.getInt("hash_code");
            } else if (action == ChatAction.GROUP_CARD) {
                groupInfo = (GroupInfo) bundle.getSerializable("group_info");
                isFromChat = bundle.getBoolean("is_from_chat");
            }
            if (action == ChatAction.PUBLIC_ACCOUNT) {
                accountName = bundle.getString("account_name");
                accountIntro = bundle.getString("account_intro");
                accountHeadUrl = bundle.getString("account_head_url");
                accountUid = bundle.getLong("account_uid");
            }
            if (action == ChatAction.APPSHARE_TO_TALK) {
                shareArguments = bundle;
            }
        }
    }

    /**
     * Returns without touching the view for a null view or an empty key. A cached bitmap is set at
     * once. Otherwise an async load starts whose callback sets the bitmap only while the tag still
     * equals key, and the view keeps its current image meanwhile.
     */
    protected final void loadImage(ImageView imageView, String key) {
        if (imageView == null || TextUtils.isEmpty(key)) {
            return;
        }
        // Tagging before any load makes older pending loads for this view fail their key check.
        imageView.setTag(R.id.group_head, key);

        ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(key, true);
        AllLBSGroupFragment$2 response = new AllLBSGroupFragment$2(this, key, imageView);

        Bitmap bitmap = imageLoader.fetchBitmap(req);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // When no async load is started, the default head is set only if
            // Variables.cachedBitmap is non-null.
            if (!imageLoader.loadWithoutView(req, response)) {
                if (Variables.cachedBitmap != null) {
                    imageView.setImageResource(R.drawable.common_default_head);
                }
            }
        }

    }

    @Override
    public final void buildState() {
    }

    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        View view = getPlaceholderView(context);
        view.setOnClickListener(new AllLBSGroupFragment$3(this));
        return view;
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.inputpassword_alllbsgroup_fragment_title);
    }
}
