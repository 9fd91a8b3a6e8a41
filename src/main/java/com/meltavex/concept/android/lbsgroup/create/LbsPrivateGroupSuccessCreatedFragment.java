/*
 * Shows the screen that follows the creation of a private group: the title bar is hidden, a "完成"
 * text view is the right-hand action, and two buttons lead to inviting friends or to the group
 * feed. The group id is read from the "group_id" long in the fragment arguments when the content
 * view is built. Each of the three click paths first calls goBack on the host activity. The invite
 * and feed paths then open their next screen with that id.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupprofile.LbsInviteFrientsFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.R;

public class LbsPrivateGroupSuccessCreatedFragment extends BaseSecondFragment implements View.OnClickListener {
    private TextView doneView;
    private View rootView;
    private BaseActivity activity;
    private Button inviteButton;
    private Button feedButton;
    private long groupId;

    /**
     * Navigation happens only when the context is a BaseActivity; any other context makes this
     * call do nothing.
     */
    public static void start(Context context, Bundle bundle) {
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).navigateTo(LbsPrivateGroupSuccessCreatedFragment.class, bundle, null);
        }

    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves groupId as it is.
        if (savedInstanceState != null) {
            this.groupId = savedInstanceState.getLong("group_id");
        }

    }

    @Override
    public final View createTitleView(Context context, ViewGroup viewGroup) {
        // A title view is still created and returned, but it is set to GONE so no title bar shows.
        View titleBar = TitleBarUtils.createTextView(context);
        titleBar.setVisibility(View.GONE);
        return titleBar;
    }

    // 设置内容，初始化左边和右边的按钮
    @Override
    protected final View createContentView2(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // createRightView and onClick both read this field, so it has to be set before either of
        // them runs.
        this.activity = this.getActivity();
        this.rootView = layoutInflater.inflate(R.layout.private_group_create_sucess_layout, viewGroup, false);
        this.inviteButton = (Button) this.rootView.findViewById(R.id.invate_friend_button);
        this.inviteButton.setOnClickListener(this);
        this.feedButton = (Button) this.rootView.findViewById(R.id.into_group_home_button);
        this.feedButton.setOnClickListener(this);
        // Without arguments, groupId keeps its default of 0, and both buttons then pass 0 on.
        Bundle bundle = this.arguments;
        if (bundle != null) {
            this.groupId = bundle.getLong("group_id");
        }

        return this.rootView;
    }

    // 设置右边的按钮为 "完成"
    @Override
    public final View createRightView(Context context, ViewGroup viewGroup) {
        // Uses the activity field assigned in createContentView2 rather than the context
        // parameter.
        this.doneView = TitleBarUtils.createTextView(this.activity, "完成");
        this.doneView.setOnClickListener(this);
        return this.doneView;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Views are matched by identity against the stored fields; a view that is none of the
        // three is ignored.
        if (view == this.doneView) {
            this.activity.goBack();
        } else if (view == this.inviteButton) {
            bundle = new Bundle();
            GroupInfo groupInfo = new GroupInfo();
            // The same GroupInfo object is stored before its id and type are filled in.
            bundle.putSerializable("group_info", groupInfo);
            bundle.putBoolean("from_group_create", true);
            groupInfo.groupId = this.groupId;
            // A fixed group type of 3 is sent with the invite request.
            groupInfo.groupType = 3;
            // Leaves this screen first, then opens the invite screen through the same activity.
            this.activity.goBack();
            LbsInviteFrientsFragment.start(this.activity, bundle);
        } else if (view == this.feedButton) {
            this.activity.goBack();
            // Opens the feed for the stored group id and passes the tab value of
            // ClickTypeToGroupProfile.
            LbsGroupFeedFragment.openGroupFeedFromCard(this.activity, this.groupId, StatisticsEnum.ClickTypeToGroupProfile.tab);
        }

    }

    @Override
    public final String getTitleText() {
        // Uses the activity returned by getActivity, not the stored field, so it does not depend
        // on createContentView2 having run.
        return this.getActivity().getString(R.string.v6_0_3_lbsgroup_create_qualify_title);
    }


}
