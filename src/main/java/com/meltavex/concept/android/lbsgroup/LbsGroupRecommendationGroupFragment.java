/*
 * Screen listing recommended groups. createContentView builds a frame with the pull-down list and
 * error overlay, attaches the flipper, sends the first request and shows the flipper; each
 * pull-down refresh sends the request again. The $2 callback parses results through showGroups,
 * then queues the refresh end, flipper hide and error check with runOnUiThread2. A location helper
 * is configured in onCreate, refreshed in onStart and released in onStop.
 */
package com.meltavex.concept.android.lbsgroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupRecommendationGroupFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {
	/**
	 * Taken from getActivity() in onCreate; the views and the adapter are built with it.
	 */
	Context context;
	private FrameLayout container;
	ScrollOverListView listView;
	LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.lbs_group_recommendation_text);
	}

	public static void open(BaseActivity activity) {
		activity.navigateTo(LbsGroupRecommendationGroupFragment.class, null, null);
	}

	private BaseLocationImpl location;

	/**
	 * True queues a task that shows the flipper if one is attached; false queues one that hides it
	 * if it is showing.
	 */
	void setLoadingState(boolean showFlipper) {
		runOnUiThread2(new LbsGroupRecommendationGroupFragment$1(this, showFlipper));
	}

	protected boolean loading;

	/**
	 * Each call passes a new $2 callback. Used on first display and from onRefresh.
	 */
	private void loadData() {
		ServiceProvider.loadRecommendGroups(new LbsGroupRecommendationGroupFragment$2(this), 2, "", "", false);
	}

	private void updateErrorView() {
		runOnUiThread2(new LbsGroupRecommendationGroupFragment$3(this));
	}

	private String getLoadErrorText() {
		return getResources2().getString(R.string.Network_requests_error_message);
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are built in code: the frame holds a vertical LinearLayout with the list, and the
		// overlay and flipper are attached to the frame.
		this.container = new FrameLayout(this.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout content = new LinearLayout(this.context);
		content.setOrientation(LinearLayout.VERTICAL);
		this.listView = new ScrollOverListView(this.context);
		this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.listView.setOnPullDownListener(this);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setDivider(this.context.getResources().getDrawable(R.drawable.common_line_from_zhuanti9));
		// The overlay is attached to the frame and list, then hidden until the $3 task picks what
		// to show after the first response.
		ErrorMessageUtils.attachToListView(getActivity(), this.container, this.listView);
		ErrorMessageUtils.setViewVisible(false);
		this.adapter = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter(this, this.context);
		this.listView.setAdapter(this.adapter);
		content.addView(this.listView);
		this.container.addView(content, params);
		// Attached before setLoadingState(true) queues the task that checks hasFlipperView.
		attachFlipperView(this.container);
		loadData();
		setLoadingState(true);
		return this.container;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		this.context = getActivity();
		super.onCreate(savedInstanceState);
		this.location = new BaseLocationImpl(context);
		this.location.loadPrefs();
		this.location.setLocateOptions(true, false);
		this.location.enableLocate(true);
		this.location.setCacheCheck(false);
	}

	/**
	 * Turns each object of group_list into a GroupInfo wrapped in a GroupItem, keeping array
	 * order. It then queues a $4 task to hand the list to the adapter. An empty array clears the
	 * rows.
	 */
	public final void showGroups(JsonArray jsonArray) {
		JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
		jsonArray.copyInto(jsonObjects);
		final List list = new ArrayList();
		for (JsonObject jsonObject : jsonObjects) {
			GroupInfo groupInfo = new GroupInfo();
			GroupItem item = new GroupItem();
			groupInfo.groupName = jsonObject.getString("group_name");
			groupInfo.groupId = jsonObject.getNum("group_id");
			groupInfo.memberCount = (int) jsonObject.getNum("group_members_count");
			groupInfo.imageUrl = jsonObject.getString("group_img_url");
			groupInfo.description = jsonObject.getString("group_description");
			groupInfo.maxMemberCount = (int) jsonObject.getNum("max_member_count");
			groupInfo.adminName = jsonObject.getString("group_owner_name");
			groupInfo.notifyType = (int) jsonObject.getNum("notify_type");
			groupInfo.summary = jsonObject.getString("group_disatance");
			item.setGroupInfo(groupInfo);
			list.add(item);
		}
		runOnUiThread2(new LbsGroupRecommendationGroupFragment$4(this, list));
	}

	/**
	 * Empty: only pull-down refresh reloads.
	 */
	@Override
	public final void onLoadMore() {
	}

	/**
	 * Repeats the first request; the callback ends the refresh when its response arrives.
	 */
	@Override
	public final void onRefresh() {
		loadData();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Releases the location helper configured in onCreate.
		this.location.release();
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.location.refreshLocation();
	}
}
