/*
 * Shows the groups one user belongs to as a single list with section headers: joined and pending
 * groups first, then private groups, or, on another user's profile, one placeholder row when the
 * server reports private groups. createContentView starts a background looper thread and sends it
 * message 1. That handler asks the server for the joined groups, and the response callback parses
 * the JSON into fresh local lists, then swaps them into the fields and calls loadData on the UI
 * thread. loadData flattens the lists into rows for ProfileGroupAdapter, which picks each row's
 * layout from the item's view type. Pull-to-refresh sends the same message, and onDestroyView
 * stops the looper.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.model.ProfileGroupItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(value = R.layout.v5_8_1_all_group)
public class ProfileGroupListFragment extends BaseFragment {
    /**
     * Log tag for the raw server response printed in fetchJoinedGroups.
     */
    private static final String TAG = "ProfileGroupListFragment";
    /**
     * Host activity captured in onCreate; it builds the empty view and opens a group's feed from a
     * row click, so it must be set before createContentView runs.
     */
    Activity activity;
    /**
     * Thread whose looper runs handler; it is started in createContentView and its looper is quit
     * in onDestroyView.
     */
    private HandlerThread handlerThread;

    @ViewMapping(value = R.id.lv_profile_group_list)
    ScrollOverListView mListView;

    /**
     * Empty-state view over the list; it is created in createContentView and shown or hidden by
     * loadData.
     */
    EmptyErrorView emptyErrorView;

    /**
     * Set in onCreate; loadHeadImage uses it for cache lookups and downloads.
     */
    private ImageLoader imageLoader = null;

    /**
     * User whose groups are listed, read from the user_id argument; it is 0 when the argument is
     * absent.
     */
    long userId = 0;
    /**
     * True when userId equals the signed-in id in Variables. It then shows the size of the fetched
     * private list in the private header, and suppresses the placeholder row.
     */
    boolean isSelfProfile;
    private String userName = "";
    /**
     * Private group count from the server's private_group_Num field; on another user's profile it
     * fills the private header and decides whether the placeholder row appears.
     */
    int privateGroupNum;
    /**
     * Joined non-private groups, view type 0. This list and the next two are replaced, never
     * mutated, and only on the UI thread inside fetchJoinedGroups.
     */
    List groupList = new ArrayList();
    /**
     * Joined groups whose group type is 3; they keep view type 0.
     */
    List privateGroups = new ArrayList();
    /**
     * Groups awaiting approval, view type 2; they are listed and counted under the public header.
     */
    List auditGroups = new ArrayList();
    /**
     * Bound to handlerThread's looper, so handleMessage runs off the UI thread.
     */
    Handler handler;
    ProfileGroupAdapter adapter;

    /**
     * Holder for section header rows, view type 1; the annotations tie it to its layout and text
     * view.
     */
    @ViewMapping(value = R.layout.profile_group_separator_item)
    public static class SeparatorViewHolder {
        @ViewMapping(value = R.id.tv_group_type)
        TextView groupType;
    }

    /**
     * Holder for group rows, used both for joined groups (type 0) and for groups pending approval
     * (type 2).
     */
    @ViewMapping(value = R.layout.lbsgroup_near_groupitem)
    public static class ViewHolder {
        @ViewMapping(value = R.id.iv_group_head)
        ImageView groupHead;
        @ViewMapping(value = R.id.tv_group_name)
        TextView groupName;
        @ViewMapping(value = R.id.tv_group_mem_count)
        TextView groupMemCount;
        @ViewMapping(value = R.id.id_distance_icon_for_nearby_group_item)
        TextView distanceIcon;
        @ViewMapping(value = R.id.tv_group_des)
        TextView groupDesc;
    }

    /**
     * Holder for the private placeholder row, type 3; it has no fields, so only the layout is
     * shown.
     */
    @ViewMapping(value = R.layout.profile_group_private_item)
    public static class PrivateViewHolder {
    }

    /**
     * Serves a flat list of ProfileGroupItem rows in which headers and groups sit side by side;
     * each item's view type picks the layout and how it is bound.
     */
    class ProfileGroupAdapter extends BaseAdapter {
        /**
         * The adapter's own list; setItems copies rows into it, so the caller's list is never
         * aliased.
         */
        private List items = new ArrayList();

        private List getItems() {
            return items;
        }

        /**
         * Fills a header row from the item's name, which loadData set to the formatted section
         * title.
         */
        private void bindSeparator(View view, final ProfileGroupItem item) {
            SeparatorViewHolder viewHolder = (SeparatorViewHolder) view.getTag();
            viewHolder.groupType.setText(item.getGroupName());
        }

        /**
         * Binds a group row as getView does for types 0 and 2, except that an empty URL does not
         * clear the image tag here.
         */
        private void bindItem(View view, final ProfileGroupItem item) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (item != null) {
                if (TextUtils.isEmpty(item.getImageUrl())) {
                    viewHolder.groupHead.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
                } else {
                    loadHeadImage(viewHolder.groupHead, item.getImageUrl());
                }

                viewHolder.groupName.setText(item.getGroupName());
                // The fill ratio picks the count color. For example, 39/50 gives 0.78 and the
                // highlight color, while 40/50 gives exactly 0.8 and the normal count color. A
                // maximum of 0 gives Infinity or NaN, which both fail the test and take the normal
                // color.
                float percent = (float) item.getMemberCount() / item.getMaxMemberCount();
                if (percent < 0.8F) {//小于80%
                    viewHolder.groupMemCount
                            .setTextColor(getResources2().getColor(
                                    R.color.keyword_highlight_text));
                } else {//大于等于80%
                    viewHolder.groupMemCount
                            .setTextColor(getResources2().getColor(R.color.group_list_count_text));
                }
                viewHolder.groupMemCount.setText(item.getMemberCount() + "/" + item.getMaxMemberCount());
                viewHolder.distanceIcon.setVisibility(View.GONE);

                // Only joined groups open their feed on click. Pending rows clear the listener so
                // that a recycled view does not keep the handler of the row it last showed.
                if (item.getViewType() == 0) {
                    viewHolder.groupDesc.setText(item.getDescription());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click on a row whose group id is 0 does nothing.
                            if (item.getGroupId() != 0) {
                                LbsGroupFeedFragment.openGroupFeed(
                                        activity, item.getGroupId(), null);
                            }
                        }
                    });
                } else {
                    viewHolder.groupDesc.setText(getResources2().getString(R.string.private_group_item_audit_ing));
                    view.setOnClickListener(null);
                }
            }
        }

        /**
         * Copies the given rows in and redraws the list; an empty list clears it.
         */
        public void setItems(List list) {
            items.clear();
            items.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Four layouts: 0 joined group, 1 header, 2 pending group, 3 private placeholder. Every
         * view type must stay below this count for ListView recycling to work.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return ((ProfileGroupItem) getItem(position)).getViewType();
        }

        /**
         * A view is built only when none is recycled. ListView recycles per view type, so a
         * convertView always carries the holder made for this row's type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProfileGroupItem item = (ProfileGroupItem) items.get(position);
            if (convertView == null) {
                // obtainHolder returns a pair whose second element is the inflated view, with its
                // holder set as the tag that the branches below read back.
                convertView = (getItemViewType(position) == 1 ? ViewMapUtil
                        .obtainHolder(SeparatorViewHolder.class, null)
                        : (getItemViewType(position) == 3 ? ViewMapUtil
                        .obtainHolder(PrivateViewHolder.class, null) : ViewMapUtil
                        .obtainHolder(ViewHolder.class, null))).second;
            }
            if (getItemViewType(position) == 1) {
                SeparatorViewHolder viewHolder = (SeparatorViewHolder) convertView.getTag();
                viewHolder.groupType.setText(item.getGroupName());
            } else if (getItemViewType(position) == 0
                    || getItemViewType(position) == 2) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                if (item != null) {
                    // Clearing the tag on an empty URL makes any image still loading for this
                    // recycled view's previous row fail the tag check in loadHeadImage, so the
                    // default picture stays.
                    if (TextUtils.isEmpty(item.getImageUrl())) {
                        viewHolder.groupHead.setTag(R.id.iv_group_head, null);
                        viewHolder.groupHead.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
                    } else {
                        loadHeadImage(viewHolder.groupHead, item.getImageUrl());
                    }

                    viewHolder.groupName.setText(item.getGroupName());
                    // The same 80% rule as in bindItem, with the same handling of a zero maximum.
                    float percent = (float) item.getMemberCount() / item.getMaxMemberCount();
                    if (percent < 0.8F) {//小于80%
                        viewHolder.groupMemCount
                                .setTextColor(getResources2().getColor(
                                        R.color.keyword_highlight_text));
                    } else {//大于等于80%
                        viewHolder.groupMemCount
                                .setTextColor(getResources2().getColor(R.color.group_list_count_text));
                    }
                    viewHolder.groupMemCount.setText(item.getMemberCount() + "/" + item.getMaxMemberCount());
                    viewHolder.distanceIcon.setVisibility(View.GONE);

                    // Type 0 rows get a click listener that opens the feed; type 2 rows show the
                    // pending text and have any old listener removed.
                    if (item.getViewType() == 0) {
                        viewHolder.groupDesc.setText(item.getDescription());
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getGroupId() != 0) {
                                    LbsGroupFeedFragment.openGroupFeed(
                                            activity, item.getGroupId(), null);
                                }
                            }
                        });
                    } else {
                        viewHolder.groupDesc.setText(getResources2().getString(R.string.private_group_item_audit_ing));
                        convertView.setOnClickListener(null);
                    }
                }
            } else if (getItemViewType(position) == 3) {
                // The placeholder row is not clickable, even on a view recycled from another
                // placeholder.
                convertView.setOnClickListener(null);
            }
            return convertView;
        }
    }

    /**
     * 打开指定用户的群列表
     *
     * @param activity
     * @param userId
     * @param userName
     */
    public static void open(Activity activity, long userId, String userName) {
        // Both keys must match the ones onCreate reads, and the activity must be a BaseActivity,
        // or the cast throws.
        Bundle intent = new Bundle();
        intent.putLong("user_id", userId);
        intent.putString("user_name", userName);
        ((BaseActivity) activity).navigateTo(
                ProfileGroupListFragment.class, intent, null);
    }

    /**
     * Rows come in order: public header, joined groups, pending groups, then the private header
     * with private groups, then, for another user, a private header plus one placeholder. For
     * example, another user with 2 joined, 1 pending, none in the private list and privateGroupNum
     * 3 gives header(3), 2 rows, 1 row, header(3), placeholder: 7 rows.
     */
    private void loadData() {
        List data = new ArrayList();
        // The public count includes pending groups, so 2 joined and 1 pending show 3.
        String groupListTitle = getResources2().getString(R.string.public_group_separator_title,
                groupList.size() + auditGroups.size());
        String privateTitle = getResources2().getString(R.string.private_group_separator_title,
                isSelfProfile ? privateGroups.size() : privateGroupNum);
        if (groupList.size() > 0 || auditGroups.size() > 0) {
            ProfileGroupItem separator = new ProfileGroupItem(1);
            separator.setGroupName(groupListTitle);
            data.add(separator);
            data.addAll(groupList);
        }
        if (auditGroups.size() > 0) {
            data.addAll(auditGroups);
        }
        if (privateGroups.size() > 0) {
            ProfileGroupItem privateSeparator = new ProfileGroupItem(1);
            privateSeparator.setGroupName(privateTitle);
            data.add(privateSeparator);
            data.addAll(privateGroups);
        }
        if (!isSelfProfile && privateGroupNum > 0) {
            ProfileGroupItem privateSeparator = new ProfileGroupItem(1);
            privateSeparator.setGroupName(privateTitle);
            data.add(privateSeparator);

            ProfileGroupItem privateGroup = new ProfileGroupItem(3);
            privateGroup.setGroupName(getResources2().getString(R.string.private_group_item_title));
            data.add(privateGroup);
        }

        adapter.setItems(data);
        this.showPlaceholderProgress();
        // With no rows at all, the empty-state message is shown in place of the list.
        if (adapter.getCount() == 0) {
            mListView.setFooterDividersEnabled(false);
            emptyErrorView.showError(R.drawable.common_ic_wuxinxiaoxi,
                    RenrenApplication.getApplication().getString(
                            R.string.all_lbsgroup_no_content));
        } else {
            mListView.setFooterDividersEnabled(false);
            emptyErrorView.hide();
        }
        // Ends the refresh state set by refresh(), whether or not there are rows.
        mListView.refreshComplete();
    }

    /**
     * Requests the groups of userId. The callback builds new lists locally and touches fragment
     * fields only inside runOnUiThread2, so loadData always reads them on the UI thread.
     */
    private void fetchJoinedGroups() {
        ServiceProvider.getJoinedGroups(new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                Log.d(TAG, "getGroupOfUsers from Net " + response.toString());
                if (response instanceof JsonObject) {
                    JsonObject result = (JsonObject) response;
                    if (Methods.checkResponse(request, result)) {
                        // The lists are replaced only after a response passes the check, so a
                        // failed refresh leaves the last good data in place.
                        int groupCount = (int) result.getNum("count");
                        final int newPrivateGroupNum = (int) result.getNum("private_group_Num");
                        final List newGroupList = new ArrayList();
                        final List newPrivateGroups = new ArrayList();
                        final List newAuditGroups = new ArrayList();
                        // group_list is read only when count is positive; with a count of 0, any
                        // list that was sent is ignored.
                        if (groupCount > 0) {
                            JsonArray list = result.getJsonArray("group_list");
                            if (null != list) {
                                JsonObject[] dataArr = new JsonObject[list.size()];
                                list.copyInto(dataArr);
                                for (JsonObject msgObj : dataArr) {
                                    ProfileGroupItem item = new ProfileGroupItem(0);
                                    item.populate(msgObj);
                                    // Items with group type 3 go to the private section but keep
                                    // view type 0, so they still open their feed when clicked.
                                    if (item.getGroupType() == 3) {
                                        newPrivateGroups.add(item);
                                    } else {
                                        newGroupList.add(item);
                                    }
                                }
                            }
                        }
                        int userad_groupCount = (int) result
                                .getNum("auditgroup_list_count"); // 用户待审核列表显示条数
                        // The audit list is likewise read only when its own count field is
                        // positive.
                        if (userad_groupCount > 0) {
                            JsonArray list = result.getJsonArray("audit_group_list");
                            if (null != list) {
                                JsonObject[] dataArr = new JsonObject[list.size()];
                                list.copyInto(dataArr);
                                for (JsonObject msgObj : dataArr) {
                                    // Pending items get view type 2, so they show the audit text
                                    // and cannot be clicked.
                                    ProfileGroupItem item = new ProfileGroupItem(2);
                                    item.populate(msgObj);
                                    newAuditGroups.add(item);
                                }
                            }

                        }

                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                // All four fields are set in one UI-thread step, so loadData never
                                // sees a mix of old and new lists.
                                privateGroupNum = newPrivateGroupNum;
                                groupList = newGroupList;
                                privateGroups = newPrivateGroups;
                                auditGroups = newAuditGroups;
                                loadData();
                            }
                        });
                    } else {
                        // A failed check only ends the refresh state, so the rows already shown
                        // stay as they were.
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                showPlaceholderProgress();
                                mListView.refreshComplete();
                            }
                        });
                    }
                } else {
                    // A response that is not a JSON object is handled like a failed check.
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            showPlaceholderProgress();
                            mListView.refreshComplete();
                        }
                    });
                }
            }
        }, userId, false);
    }

    /**
     * Builds the same row sequence as loadData, with the same titles and counts, and returns it
     * without touching the adapter or the views.
     */
    private List buildRowList() {
        List data = new ArrayList();
        String groupListTitle = getResources2().getString(R.string.public_group_separator_title,
                groupList.size() + auditGroups.size());
        String privateTitle = getResources2().getString(R.string.private_group_separator_title,
                isSelfProfile ? privateGroups.size() : privateGroupNum);

        if (groupList.size() > 0 || auditGroups.size() > 0) {
            ProfileGroupItem separator = new ProfileGroupItem(1);
            separator.setGroupName(groupListTitle);
            data.add(separator);
            data.addAll(groupList);
        }
        if (auditGroups.size() > 0) {
            data.addAll(auditGroups);
        }

        if (privateGroups.size() > 0) {
            ProfileGroupItem privateSeparator = new ProfileGroupItem(1);
            privateSeparator.setGroupName(privateTitle);
            data.add(privateSeparator);
            data.addAll(privateGroups);
        }

        if (!isSelfProfile && privateGroupNum > 0) {
            ProfileGroupItem privateSeparator = new ProfileGroupItem(1);
            privateSeparator.setGroupName(privateTitle);
            data.add(privateSeparator);

            ProfileGroupItem privateGroup = new ProfileGroupItem(3);
            privateGroup.setGroupName(getResources2().getString(R.string.private_group_item_title));
            data.add(privateGroup);
        }
        return data;
    }

    /**
     * The title names the user, or uses the viewer's own label when isSelfProfile is true;
     * userName is null if the argument was missing.
     */
    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.view_all_group_title,
                isSelfProfile ? getResources2().getString(R.string.vc_0_0_1_me) : userName);
    }

    /**
     * No view is placed on the right side of the title bar.
     */
    @Override
    public final View createRightView(final Context context, final ViewGroup container) {
        return null;
    }

    /**
     * Order matters here: inflate must fill mListView before it is configured, and the adapter
     * must exist before the first message can reach loadData. onCreate must already have set
     * activity for the empty view.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle bundle) {
        View view = ViewMapUtil.inflate(this, inflater, null);
        ClickMapping.bind(view, this);
        adapter = new ProfileGroupAdapter();

        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);

        mListView
                .setOnScrollListener(new ListViewScrollListener(adapter));

        mListView
                .setOnPullDownListener(new ScrollOverListView.OnPullDownListener() {
                    @Override
                    public void onLoadMore() {
                    }

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reuses message 1, so the first load and each refresh run
                        // the same fetch through the background thread.
                        mListView.refresh();
                        handler.sendEmptyMessage(1);
                    }
                });

        emptyErrorView = new EmptyErrorView(activity, container, mListView);

        // Messages reach handleMessage one at a time, in order, on this thread.
        handlerThread = new HandlerThread("ProfileGroupListFragment");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1 is the only one handled: it shows the refresh state on the UI
                    // thread, then sends the request.
                    case 1:
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                mListView.refresh();
                            }
                        });
                        fetchJoinedGroups();
                        break;
                }
            }
        };
        // The first load starts as soon as the view is built.
        handler.sendEmptyMessage(1);

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handlerThread != null && handlerThread.getLooper() != null) {
            // Once the looper has quit, later messages to the handler are not delivered. A new
            // thread is made in createContentView when the view is built again.
            handlerThread.getLooper().quit();
        }
    }

    @Override
    public final void buildState() {

    }

    /**
     * Runs before createContentView and sets everything it depends on: activity, the user,
     * isSelfProfile and the image loader.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // 获取要查看的用户ID和用户名
        userId = arguments.getLong("user_id", 0);
        userName = arguments.getString("user_name");

        // 划分用户自己和别人的账户
        isSelfProfile = (userId == Variables.userId);

        imageLoader = ImageLoaderManager.getInstanceForContext(
                1, activity);
    }

    /**
     * A cached bitmap is set at once; otherwise a download is queued and its result posted to the
     * application handler. The view's iv_group_head tag holds the URL requested last, and the
     * posted runnable sets the bitmap only while the tag still matches, so a recycled row never
     * shows another row's picture. An empty URL or a null view does nothing.
     */
    protected final void loadHeadImage(final ImageView view, final String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setTag(R.id.iv_group_head, url);
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
            ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {
                @Override
                protected void onTaggedBitmap(Bitmap bitmap, Object tag) {
                    if (bitmap != null) {
                        this.showBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure() {
                }

                private void showBitmap(final Bitmap bitmap) {
                    if (bitmap != null) {
                        Handler h = RenrenApplication.getHandler();
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                // Checked on the main thread at display time, because the row may
                                // have been rebound to a different group since the request was
                                // made.
                                if (url.equals(view.getTag(R.id.iv_group_head))) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            };

            // On a cache hit no request is made and the bitmap is shown directly.
            Bitmap bitmap = imageLoader.fetchBitmap(request);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                // When the loader reports no fallback image, the default head is set, but only
                // while Variables.cachedBitmap is non-null.
                boolean hasDowngrade = imageLoader.loadWithoutView(request,
                        response);
                if (!hasDowngrade) {// 如果没有降级图
                    if (Variables.cachedBitmap != null) {
                        view.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
                    }
                }
            }
        }
    }

}
