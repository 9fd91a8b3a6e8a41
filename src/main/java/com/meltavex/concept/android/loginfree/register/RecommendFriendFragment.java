/*
 * Registration step that lists people the user may know, all checked at first, and on next sends
 * friend requests for the checked ones before moving on to RecommendGroupsFragment. The lists and
 * the school come from the fragment arguments in createContentView2. FriendsAdapter reads them by
 * index and writes checkbox changes back into checked. Back is intercepted with a confirm dialog,
 * isBackAllowed returns false, and buildState empties the four lists.
 */
package com.meltavex.concept.android.loginfree.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * 注册_推荐可能认识的人Fragment
 */

@ViewMapping(value = R.layout.v5_7_register_recommand_friends)
public class RecommendFriendFragment extends BaseRegisterFragment {
    @ViewMapping(value = R.id.register_friend_list)
    ListView mRecommendFriends;

    /**
     * Parallel lists indexed by row; userIds sets the row count, so the other three must be at
     * least as long for getView to read them.
     */
    ArrayList<String> headUrls;
    ArrayList<Integer> userIds;
    ArrayList<String> userNames;
    ArrayList<String> recommends;
    /**
     * One entry per user id, sized in createContentView2; FriendsAdapter$1 writes it and next
     * reads it.
     */
    boolean[] checked;
    ImageLoader imageLoader;

    private RecommendFriendFragment$FriendsAdapter friendsAdapter;
    private int schoolId;
    private String schoolName;

    /**
     * Drawing is posted through runOnUiThread2, so image-loader callbacks can call this directly;
     * the asserts run only when assertions are enabled.
     */
    final void showHeadImage(final ImageView view, final Bitmap bitmap) {
        assert (view != null);
        assert (bitmap != null && !bitmap.isRecycled());
        runOnUiThread2(new RecommendFriendFragment$1(this, view, bitmap));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows confirmDialog and is consumed; any other key is left unhandled.
            confirmDialog.show();
            return true;
        }
        return false;
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = ViewMapUtil.inflate(this, inflater, null);
        ClickMapping.bind(content, this);

        // 获取数据
        Bundle arguments = this.arguments;
        headUrls = arguments.getStringArrayList("head_url");
        userIds = arguments.getIntegerArrayList("user_ids");
        userNames = arguments.getStringArrayList("user_names");
        recommends = arguments.getStringArrayList("recommends");
        schoolId = arguments.getInt("school_id");
        schoolName = arguments.getString("school_name");

        // 初始化选中
        checked = new boolean[userIds.size()];
        // Every user starts checked, so pressing next without touching a box requests all of them.
        int i = 0, N = userIds.size();
        while (i < N) {
            this.checked[i] = true;
            ++i;
        }

        imageLoader = ImageLoaderManager.getInstanceForContext(1,getActivity());

        friendsAdapter = new RecommendFriendFragment$FriendsAdapter(this);
        mRecommendFriends.setAdapter(friendsAdapter);

        setTitleRes(R.string.fillinfo_recommend_friends);

        return content;
    }

    @Override
    public final void buildState() {
        // Empties the four row lists; checked keeps its size and values.
        headUrls.clear();
        userIds.clear();
        userNames.clear();
        recommends.clear();
    }

    @Override
    public final boolean isBackAllowed() {
        return false;
    }

    @OnClick(value = R.id.next)
    public void next() {
        // 统计点击添加好友的数量
        ArrayList<Integer> requestList = new ArrayList<Integer>(checked.length);
        // logUserId keeps a trailing comma: users 5 and 8 checked give "5,8,".
        StringBuilder logUserId = new StringBuilder();
        for (int i = 0, N = checked.length; i < N; i++) {
            if (checked[i]) {
                requestList.add(userIds.get(i));
                logUserId.append(userIds.get(i)).append(",");
            }
        }
        // Logs how many were shown and how many were checked; with 4 users and 2 checked the
        // strings are "4" and "2".
        StatisticsManager.logRegisterDetail(1, 1,
                String.valueOf(checked.length), String.valueOf(requestList.size()),
                logUserId.toString());

        // No request is sent when nothing is checked; either way the flow goes on to the groups
        // step.
        if (!requestList.isEmpty()) {
            ServiceProvider.sendFriendRequests(requestList, new RecommendFriendFragment$2(this));
        }

        // Only the school id and name are passed to the next step.
        createBuilder(RecommendGroupsFragment.class).setSchoolId(schoolId).setSchoolName(schoolName).start();
    }

}
