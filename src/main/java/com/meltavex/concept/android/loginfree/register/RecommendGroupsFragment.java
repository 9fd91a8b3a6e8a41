/*
 * Shows a freshly registered user one checklist of recommended groups and recommended friends,
 * built from a JSON response passed in the fragment arguments, and then sends join applications
 * and friend requests for the checked rows. createContentView2 reads the arguments and the last
 * location, builds the views, parses the JSON into recommendItems with the parallel checkedFlags
 * list, and sets the confirm button label. Row taps toggle entries in selectedItems and
 * checkedFlags. The confirm button either finishes registration at once or calls sendInvitations,
 * which finishes it afterwards. The score field of each row picks its kind: 1 and 2 are section
 * headers, 10 is a group and 20 is a friend.
 */
package com.meltavex.concept.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Registration step that lists recommendations. It keeps three lists in step: recommendItems holds
 * the rows, checkedFlags holds one flag per row at the same index, and selectedItems holds the
 * rows currently checked.
 */
public class RecommendGroupsFragment extends BaseGetSchoolFragment {
    private static int pageSize = 30;
    private static String cachedKey;
    private static String registerPhoneTag = "registaer_phone";
    private BaseLocationImpl locationHelper;
    private ViewGroup rootView;
    private String year;
    private String responseJson;
    ListView groupListView;
    EmptyErrorView emptyErrorView;
    RecommendGroupAdapter groupAdapter;
    /**
     * Adapter for groupListView. Its rows come straight from recommendItems, so that list has to
     * be filled before notifyDataSetChanged is called.
     */
    RecommendGroupListViewAdapter listViewAdapter;
    private String statusText;
    private Button confirmButton;
    private int pendingCount;
    /**
     * Filled only by requestGroups and shown through groupAdapter.
     */
    ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

    /**
     * Rows of the checklist in display order: a header with score 1, then its groups with score
     * 10, then a header with score 2, then its friends with score 20.
     */
    ArrayList<RecomendAndFriendsInfo> recommendItems = new ArrayList<RecomendAndFriendsInfo>();
    /**
     * Starts with every parsed group and friend, because the parsers add each row here as checked.
     * Taps then add or remove rows, and sendInvitations reads from it.
     */
    ArrayList<RecomendAndFriendsInfo> selectedItems = new ArrayList<RecomendAndFriendsInfo>();
    /**
     * Parallel to recommendItems, so index i gives the check state of row i. Headers get false and
     * parsed rows get true. releaseRegistration counts the true entries and the list adapter reads
     * them to restore recycled checkboxes.
     */
    ArrayList<Boolean> checkedFlags = new ArrayList<Boolean>();

    /**
     * Coordinates are kept as degrees times one million. loadArguments overwrites both only when a
     * successful location result is already available.
     */
    private long latitude = 255000000;
    private long longitude = 255000000;

    /**
     * Friend user ids gathered by sendInvitations. It is emptied only inside the friend-request
     * response callbacks.
     */
    final ArrayList<Integer> memberIds = new ArrayList<Integer>();

    /**
     * Toggles one checklist row. The checkbox, selectedItems and checkedFlags are all changed
     * together, and then the button count is refreshed.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                long id) {
            if (parent == groupListView) {
                // ListView positions count header views, so they are shifted to list indexes. With
                // one header view, a tap at position 3 maps to recommendItems index 2. Taps
                // outside the list range are ignored.
                int pos = position - groupListView.getHeaderViewsCount();
                if (pos < 0 || pos >= recommendItems.size())
                    return;
                int score = recommendItems.get(pos).score;
                // Header rows (score 1 or 2) have no checkbox state to toggle.
                if (score == 1 || score == 2)
                    return;
                CheckBox registerSecondCb = (CheckBox) view
                        .findViewById(R.id.recommend_listview_item_checkbox);
                // The view's checkbox is the source of the current state. remove drops the first
                // entry equal to this row object, and that object is the same one added by the
                // parser.
                if (registerSecondCb.isChecked()) {
                    registerSecondCb.setChecked(false);
                    selectedItems.remove(recommendItems
                            .get(pos));
                    checkedFlags.set(pos, false);
                } else {
                    registerSecondCb.setChecked(true);
                    selectedItems.add(recommendItems
                            .get(pos));
                    checkedFlags.set(pos, true);
                }
                // Updates the button so it shows the new number of checked rows.
                releaseRegistration();
            }
        }
    };

    /**
     * Maps each group JSON object to a GroupInfo with a fixed rank of 10. It returns null for a
     * null array and an empty list for an empty one. The array is copied into a plain array first,
     * and the source JsonArray is cleared afterwards, so the caller's array is left empty.
     */
    public static ArrayList<GroupInfo> parseGroups(JsonArray jsonArray) {
        ArrayList<GroupInfo> groups = null;
        if (jsonArray != null) {
            groups = new ArrayList<GroupInfo>();
            JsonObject[] jsonObjs = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjs);
            GroupInfo group;
            for (JsonObject jsonObj : jsonObjs) { // 遍历jsonArray
                group = new GroupInfo();
                group.groupId = jsonObj.getNum("group_id");
                group.imageUrl = jsonObj.getString("group_img_url");
                group.groupName = jsonObj.getString("group_name");
                group.memberCount = (int) jsonObj.getNum("group_members_count");
                group.maxMemberCount = (int) jsonObj.getNum("max_member_count");
                group.summary = jsonObj.getString("group_disatance");
                group.subtitle = jsonObj.getString("extra");
                group.groupType = (int) jsonObj.getNum("group_type");
                // Every parsed group gets the same rank; no value from the JSON is read for it.
                group.rank = 10;
                groups.add(group);
            }
            jsonArray.clear();
        }
        return groups;
    }

    /**
     * Like parseGroups, but it stores group data in the shared RecomendAndFriendsInfo fields so
     * groups and friends can share one list. It also marks each group as selected by appending to
     * selectedItems and checkedFlags in the same order the caller then appends the rows to
     * recommendItems.
     */
    private ArrayList<RecomendAndFriendsInfo> parseRecommendGroups(
            JsonArray jsonArray) {
        ArrayList<RecomendAndFriendsInfo> groups = null;
        if (jsonArray != null) {
            groups = new ArrayList<RecomendAndFriendsInfo>();
            JsonObject[] jsonObjs = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjs);
            RecomendAndFriendsInfo group;
            for (JsonObject jsonObj : jsonObjs) { // 遍历jsonArray
                group = new RecomendAndFriendsInfo();
                // Field reuse for group rows: userId holds the group id, which sendInvitations
                // passes to applyToJoinGroup. schoolId and grade hold the member count and member
                // limit, which the list adapter shows as "members/max".
                group.userId = jsonObj.getNum("group_id");
                group.avatarUrl = jsonObj.getString("group_img_url");
                group.userName = jsonObj.getString("group_name");
                group.schoolId = (int) jsonObj.getNum("group_members_count");
                group.grade = (int) jsonObj.getNum("max_member_count");
                group.recommendReason = jsonObj.getString("group_disatance");
                group.remark = jsonObj.getString("extra");
                group.enrollYear = (int) jsonObj.getNum("group_type");
                // Score 10 marks a group row for the item click listener, the list adapter and
                // sendInvitations.
                group.score = 10;
                groups.add(group);
                selectedItems.add(group);
                checkedFlags.add(true);
            }
            jsonArray.clear();
        }
        return groups;
    }

    /**
     * Maps friend JSON objects onto RecomendAndFriendsInfo with score 20, and marks each one as
     * checked in selectedItems and checkedFlags in row order. It returns null for a null array,
     * and the source array is cleared afterwards.
     */
    private ArrayList<RecomendAndFriendsInfo> parseFriends(
            JsonArray jsonArray) {
        ArrayList<RecomendAndFriendsInfo> groups = null;
        if (jsonArray != null) {
            groups = new ArrayList<RecomendAndFriendsInfo>();
            JsonObject[] jsonObjs = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjs);
            RecomendAndFriendsInfo group;
            for (JsonObject jsonObj : jsonObjs) { // 遍历jsonArray
                group = new RecomendAndFriendsInfo();
                // Field reuse for friend rows: createTime holds the user id, which sendInvitations
                // casts to int for the friend request. schoolName holds the name, city holds the
                // head image URL, and phone holds the reason text shown under the name.
                group.createTime = jsonObj.getNum("user_id");
                group.schoolName = jsonObj.getString("user_name");
                group.city = jsonObj.getString("head_url");
                group.department = jsonObj.getString("gender");
                group.major = jsonObj.getString("school");
                group.phone = jsonObj.getString("reason");
                group.score = 20;
                groups.add(group);
                selectedItems.add(group);
                checkedFlags.add(true);
            }
            jsonArray.clear();
        }
        return groups;
    }

    /**
     * Parses a recommendation response the same way createContentView2 parses the argument JSON.
     * The one difference is that it does not update the confirm button label.
     */
    private void handleRecommendResponse(String responseContent) {

        JsonObject resJson = JsonObject
                .parse(responseContent);
        // The group section is used only when the year argument, as a string, equals the current
        // calendar year. A null year never matches, so the groups are skipped.
        String year = Integer.toString(new GregorianCalendar().get(Calendar.YEAR));
        if(year.equals(this.year)){
            if (resJson.containsKey("groups_recommend")) {
                JsonObject groupRecommend = resJson
                        .getJsonObject("groups_recommend");
                // A count of zero or less skips the whole section, header included, even when
                // group_list exists.
                if (groupRecommend.containsKey("group_list") && groupRecommend.getNum("count") > 0) {
                    String remark;
                    long totalCount = groupRecommend
                            .getNum("count");
                    RecomendAndFriendsInfo group = new RecomendAndFriendsInfo();
                    // The header row gets its flag before parseRecommendGroups appends the flags
                    // of its groups. This keeps checkedFlags aligned with recommendItems.
                    group.score = 1;
                    remark = getResources2().getString(R.string.totalCount,
                            totalCount);
                    group.remark = remark;
                    recommendItems.add(group);
                    checkedFlags.add(false);
                    JsonArray groupList = groupRecommend
                            .getJsonArray("group_list");
                    ArrayList<RecomendAndFriendsInfo> groups = parseRecommendGroups(groupList);
                    recommendItems.addAll(groups);
                }

            }
        }

        if (resJson.getJsonObject("friends_recommend") != null) {
            long total = resJson.getJsonObject(
                    "friends_recommend").getNum("total");

            if (total > 0) {
                String remark;
                RecomendAndFriendsInfo friends = new RecomendAndFriendsInfo();
                // The header text is capped at 30: a total of 45 shows 30, and a total of 12 shows
                // 12. The friends list itself is not trimmed here.
                long totalCount = total <= 30 ? total : 30;
                friends.score = 2;
                remark = getResources2().getString(R.string.friendsTotalCount, totalCount);
                friends.remark = remark;
                recommendItems.add(friends);
                checkedFlags.add(false);
                JsonArray friendsList = resJson.getJsonObject(
                        "friends_recommend").getJsonArray("friends");
                ArrayList<RecomendAndFriendsInfo> list = parseFriends(friendsList);
                recommendItems.addAll(list);
            }

        }
        // If neither section produced a row, registration is finished right away instead of
        // showing an empty list.
        if (recommendItems.size() == 0) {
            finishRegistration();
        } else {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    listViewAdapter.notifyDataSetChanged();
                }
            });
        }
        // With no rows, the error view appears only when the network check fails; in every other
        // case it is hidden.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (listViewAdapter.getCount() <= 0) {

                    if (!Methods.isNetworkAvailable(getActivity(), false)) {
                        emptyErrorView.showDefaultError();
                    } else {
                        emptyErrorView.hide();
                    }
                } else {
                    emptyErrorView.hide();
                }
            }
        });
    }

    /**
     * Returns null, so this fragment supplies no title view of its own.
     */
    @Override
    public final View createTitleView(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Builds the screen from the arguments alone, with no network call. loadArguments has to run
     * before parsing because it sets year and responseJson, and initViews has to run before
     * parsing because the parse steps use listViewAdapter and emptyErrorView.
     */
    @Override
    public final View createContentView2(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fresh_group_list,
                viewGroup, false);
        loadArguments();

        initViews();
        JsonObject resJson = JsonObject.parse(responseJson);
        String year = Integer.toString(new GregorianCalendar().get(Calendar.YEAR));
        // Same rule as in handleRecommendResponse: groups are listed only for the current calendar
        // year.
        if(year.equals(this.year)){
            if (resJson.containsKey("groups_recommend")) {
                JsonObject groupRecommend = resJson
                        .getJsonObject("groups_recommend");
                if (groupRecommend.containsKey("group_list") && groupRecommend.getNum("count") > 0) {

                    String remark;
                    long totalCount = groupRecommend
                            .getNum("count");
                    RecomendAndFriendsInfo group = new RecomendAndFriendsInfo();
                    group.score = 1;
                    remark = getResources2().getString(R.string.totalCount,
                            totalCount);
                    group.remark = remark;
                    recommendItems.add(group);
                    // The header flag is false and is added before the group flags, so the row
                    // indexes stay aligned.
                    checkedFlags.add(false);
                    JsonArray groupList = groupRecommend
                            .getJsonArray("group_list");
                    ArrayList<RecomendAndFriendsInfo> groups = parseRecommendGroups(groupList);
                    recommendItems.addAll(groups);
                }
            }
        }


        if (resJson.getJsonObject("friends_recommend") != null) {
            long total = resJson.getJsonObject(
                    "friends_recommend").getNum("total");

            if (total > 0) {
                RecomendAndFriendsInfo friends = new RecomendAndFriendsInfo();
                // Same cap as in handleRecommendResponse: the header count is at most 30.
                long totalCount = total > 30 ? 30:total;
                String remark;
                friends.score = 2;
                remark = getResources2().getString(R.string.friendsTotalCount, totalCount);
                friends.remark = remark;
                recommendItems.add(friends);
                checkedFlags.add(false);
                JsonArray friendsList = resJson.getJsonObject(
                        "friends_recommend").getJsonArray("friends");
                ArrayList<RecomendAndFriendsInfo> list = parseFriends(friendsList);
                recommendItems.addAll(list);
            }
        }
        // An empty result ends registration without showing this step.
        if (recommendItems.size() == 0) {
            finishRegistration();
        } else {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    listViewAdapter.notifyDataSetChanged();
                }
            });
        }
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (listViewAdapter.getCount() <= 0) {

                    if (!Methods.isNetworkAvailable(getActivity(), false)) {
                        emptyErrorView.showDefaultError();
                    } else {
                        emptyErrorView.hide();
                    }
                } else {
                    emptyErrorView.hide();
                }
            }
        });
        // Runs after parsing, so the first label already counts the rows the parsers marked as
        // checked.
        releaseRegistration();
        return rootView;

    }

    /**
     * Recounts checkedFlags and sets the confirm button to the finish text plus the count in
     * brackets. With 3 checked rows the text gets " (3)". With none it is the plain text. Headers
     * always hold false, so only group and friend rows count.
     */
    final void releaseRegistration() {
        int checkedNum = 0;
        for (Boolean s : checkedFlags) {
            if (s.booleanValue())
                checkedNum++;
        }
        String param = " (" + Integer.toString(checkedNum) + ")";
        param = checkedNum <= 0 ? "" : param;
        confirmButton.setText(getResources2().getText(
                R.string.im_register_finish)
                + param);
    }

    @Override
    final void onSubItemSelected(String itemTitle) {
    }

    /**
     * Takes the location only if the background location task has already finished with a
     * successful result; otherwise the default coordinates stay. It then reads year and the
     * response JSON string from the arguments.
     */
    private void loadArguments() {
        if (BackgroundThreads.INSTANCE.locationTask.isFinished()) {
            LocationResult r = (LocationResult) BackgroundThreads.INSTANCE.locationTask.getResult();
            if (r != null && r.success) {
                latitude = r.lat;
                longitude = r.lon;
            }
        }

        Bundle arg = getArguments();
        if (arg != null) {
            arg.getInt("school_id");
            arg.getString("school_name");
            year = arg.getString("year");
            responseJson = arg.getString("response_json_str");
        }
    }

    /**
     * Creates both adapters, attaches listViewAdapter and the tap listener to groupListView, and
     * wires the confirm button. Both adapters call getActivity in their constructors, so this must
     * run while the fragment is attached.
     */
    private void initViews() {

        groupAdapter = new RecommendGroupAdapter(this);
        listViewAdapter = new RecommendGroupListViewAdapter(this);
        groupListView = (ListView) rootView.findViewById(R.id.group_list);
        if (listViewAdapter != null) {
            groupListView.setAdapter(listViewAdapter);
        }
        groupListView.setOnItemClickListener(itemClickListener);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With nothing selected, registration finishes without any network call.
                if (selectedItems == null || selectedItems.size() <= 0) {
                    finishRegistration();
                } else {
                    sendInvitations();
                }

            }

        });
        // The error view is built over the list, and the parse steps show or hide it.
        emptyErrorView = new EmptyErrorView(getActivity(), rootView,
                groupListView);

    }

    /**
     * Loads nearby groups into the groups list through groupAdapter. Without network it only
     * dismisses the flipper when one is showing. Otherwise it sends the stored coordinates as
     * decimal degrees.
     */
    private void requestGroups() {
        if (!Methods.isNetworkAvailable(getActivity(), true)) {
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    if (isFlipperShowing()) {
                        dismissFlipper();
                    }
                }
            });
        } else {
            INetResponse groupResponse = new INetResponse() {

                @Override
                public final void onResponse(INetRequest request,
                        JsonValue response) {
                    if (response instanceof JsonObject) {
                        // parseResult classifies the response. Only NOERROR leads to reading
                        // group_list; every other result is ignored.
                        Pair<BaseNearbyUserFragment.NoErrorResult, JsonObject> result = BaseNearbyUserFragment
                                .parseResult(response);
                        switch (result.first) {
                            case NOERROR:
                                ArrayList<GroupInfo> newgroups = null;
                                if (result.second.containsKey("group_list")) {
                                    JsonArray array = result.second
                                            .getJsonArray("group_list");
                                    newgroups = parseGroups(array);
                                }
                                // The groups list is changed on the UI thread, right before the
                                // adapter is notified, so the adapter never sees a count that
                                // differs from its data.
                                if (newgroups != null && newgroups.size() > 0) {
                                    final ArrayList<GroupInfo> list = newgroups;
                                    runOnUiThread2(new Runnable() {
                                        @Override
                                        public void run() {
                                            groups.addAll(list);
                                            groupAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }

                                break;
                            default:
                                break;
                        }
                    }
                }
            };

            // Grouping is turned off so large values have no separators. A default NumberFormat
            // also keeps at most three fraction digits in the locale's format, so 39904200 becomes
            // "39.904".
            NumberFormat format = NumberFormat.getInstance();
            format.setGroupingUsed(false);
            String lat = format.format(latitude / 1000000.0);
            String lon = format.format(longitude / 1000000.0);
            ServiceProvider.loadRecommendGroups(groupResponse, 1, lat, lon,
                    false);
        }
    }

    /**
     * Sends one join application per selected group, then friend requests for the selected
     * friends, either in one call or in batches of 15. It then shows a toast, clears the selection
     * and finishes registration, without waiting for any response.
     */
    private void sendInvitations() {
        INetResponse groupInfoResponse = new INetResponse() {

            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    Methods.checkResponse(request, (JsonObject) response);
                }
            }

        };
        // i is declared outside the loop because the completion check at the end reads its final
        // value.
        int i = 0;
        String content = String.format(getResources2().getString(
                R.string.invitations_group_content), "");
        // Rows are dispatched by score. Group rows are applied to with their group id and the same
        // invitation text, and friend rows only collect ids for the batch step.
        for (i = 0; i < selectedItems.size(); i++) {
            int score = selectedItems.get(i).score;
            if (score == 10) {
                ServiceProvider.applyToJoinGroup(groupInfoResponse,
                        selectedItems.get(i).userId, content,
                        StatisticsEnum.ClickTypeApplyToGroup.recommend.trackingName,
                        false);
            } else if (score == 20) {
                memberIds.add((int) selectedItems.get(i).createTime);
            }
        }
        if (!memberIds.isEmpty()) {
            // friend requests are sent in batches of at most 15 ids
            if (memberIds.size() > 15) {
                try {
                    int length = 15;
                    // Batch arithmetic. With 32 ids, num is 2 and dgs is 3, so the slices are
                    // 0–14, 15–29 and 30–31. With 30 ids, num is 0 and dgs is 2, giving two full
                    // slices.
                    int num = memberIds.size() % length;
                    int dgs = num == 0 ? memberIds.size() / length : memberIds.size()/ length + 1;
                    String log = "size " + dgs;
                    for (int slice = 0; slice < dgs; slice++) {
                        int temp = slice * length;
                        // Only the last slice uses the remainder length. Each slice is copied into
                        // a new list, so later changes to memberIds do not affect a slice that has
                        // already been passed on.
                        ArrayList<Integer> tempList = (dgs == slice + 1 && num != 0) ? new ArrayList<Integer>(
                                memberIds.subList(temp, temp + num))
                                : new ArrayList<Integer>(memberIds.subList(
                                        temp, temp + length));
                        ServiceProvider
                                .sendFriendRequests(
                                        tempList,
                                        new INetResponse() {
                                            @Override
                                            public final void onResponse(
                                                    INetRequest request,
                                                    JsonValue response) {
                                                // Any batch response clears the whole memberIds
                                                // list, not just its own slice.
                                                memberIds.clear();
                                            }
                                        });
                    }
                } catch (Exception e) {
                    // An exception while slicing or sending ends the batch loop. The method still
                    // goes on to the toast and to finishing registration.
                    String log = "error "+e;
                }
            } else {
                ServiceProvider.sendFriendRequests(memberIds,
                        new INetResponse() {
                            @Override
                            public final void onResponse(INetRequest request,
                                    JsonValue response) {
                            memberIds.clear();
                        }
                    });
            }

        }
        // After the loop, i equals the size of selectedItems, so this runs whenever at least one
        // row was selected. The toast says the invitations were sent and are waiting for review.
        if (i == selectedItems.size() && i != 0) {
            Toast.makeText(getActivity(), "邀请已经发送,等待审核", Toast.LENGTH_SHORT).show();
            selectedItems.clear();
            finishRegistration();
        }
    }

    /**
     * View holder for rows of groupAdapter. ViewMapUtil uses the annotations to pick the layout
     * and bind each field.
     */
    @ViewMapping(id = R.layout.recommend_group_item)
    public static class RecommendGroupsItemHolder {
        @ViewMapping(id = R.id.head_img)
        public ImageView headImage;
        @ViewMapping(id = R.id.group_name)
        public TextView groupName;
        @ViewMapping(id = R.id.member_count)
        public TextView memberCountText;
        @ViewMapping(id = R.id.distance)
        public TextView distanceText;
        @ViewMapping(id = R.id.extra)
        public TextView extraText;
        @ViewMapping(id = R.id.group_select_check)
        public CheckBox selectCheck;
        public int position;
    }

    /**
     * Adapter over the groups list that requestGroups fills. Item ids are group ids.
     */
    static class RecommendGroupAdapter extends BaseAdapter {

        private RecommendGroupsFragment fragment;
        private ImageLoader headImageLoader;

        public RecommendGroupAdapter(RecommendGroupsFragment f) {
            fragment = f;
            headImageLoader = ImageLoaderManager.getInstanceForContext(
                    1, f.getActivity());
        }

        @Override
        public int getCount() {
            return fragment.groups.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            GroupInfo group = fragment.groups.get(position);
            return group.groupId;
        }



        /**
         * ViewMapUtil returns a holder and a view, reusing convertView when one is given, and the
         * group at this position is bound into it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pair<RecommendGroupsItemHolder, View> p = ViewMapUtil.mapView(
                    RecommendGroupsItemHolder.class, convertView);
            RecommendGroupsItemHolder holder = p.first;
            convertView = p.second;

            GroupInfo item = fragment.groups.get(position);
            bindGroupItem(holder, item, position);
            convertView = p.second;
            return convertView;
        }

        /**
         * Fills a group row. The checkbox is set checked for group type 0 or 2 and unchecked for
         * type 1. Any other type leaves whatever state the recycled view had.
         */
        private void bindGroupItem(RecommendGroupsItemHolder holder,
                GroupInfo item, int position) {
            holder.position = position;
            FreshmanMembersUtils.loadImage(headImageLoader, holder.headImage,
                    item.imageUrl, true, 2);
            holder.groupName.setText(item.groupName);
            holder.memberCountText.setText(item.memberCount + "/"
                    + item.maxMemberCount);
            holder.distanceText.setText(item.summary);
            holder.extraText.setText(item.subtitle);
            if (item.groupType == 0 || item.groupType == 2) {
                holder.selectCheck.setChecked(true);
            } else if (item.groupType == 1) {
                holder.selectCheck.setChecked(false);
            }

        }

    }

    /**
     * View holder for checklist rows. One layout carries both the header text and the body, and
     * the binder shows one of them.
     */
    @ViewMapping(id = R.layout.recommend_group_listview_item)
    public static class RecommendGroupsListViewItemHolder {
        @ViewMapping(id = R.id.recommend_listview_item_tv)
        TextView mRecommendListViewItemTitleTv;

        @ViewMapping(id = R.id.recommend_listview_item_body)
        RelativeLayout mRecommendListViewItemBodyRl;

        @ViewMapping(id = R.id.recommend_listview_item_checkbox)
        CheckBox mRecommendListViewItemCheckBox;

        @ViewMapping(id = R.id.recommend_listview_item_head_image)
        ImageView mRecommendListViewItemHeadImage;

        @ViewMapping(id = R.id.recommend_listview_item_name)
        TextView mRecommendListViewItemName;

        @ViewMapping(id = R.id.recommend_listview_item_recommend)
        TextView mRecommendListViewItemRecommend;

        public int position;
    }

    /**
     * Adapter for the checklist, backed directly by recommendItems. Item ids are plain positions.
     */
    static class RecommendGroupListViewAdapter extends BaseAdapter {

        private RecommendGroupsFragment fragment;
        private ImageLoader headImageLoader;

        public RecommendGroupListViewAdapter(RecommendGroupsFragment f) {
            fragment = f;
            headImageLoader = ImageLoaderManager.getInstanceForContext(
                    1, f.getActivity());
        }

        @Override
        public int getCount() {
            return fragment.recommendItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.recommendItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds by score. Headers (1 or 2) show only their remark text. Groups (10) show avatar,
         * name and "members/max", for example "12/50". Friends (20) show the head image from city,
         * the name from schoolName and the reason from phone. Rows with any other score are left
         * as the recycled view was.
         */
        private void bindListViewItem(RecommendGroupsListViewItemHolder holder,
                RecomendAndFriendsInfo obj, int position) {
            if ((fragment.recommendItems.get(position)).score == 1
                    || (fragment.recommendItems.get(position)).score == 2) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.VISIBLE);
                holder.mRecommendListViewItemBodyRl.setVisibility(View.GONE);
                holder.mRecommendListViewItemTitleTv
                        .setText(((fragment.recommendItems.get(position))).remark);
            } else if ((fragment.recommendItems.get(position)).score == 10) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.GONE);
                holder.mRecommendListViewItemBodyRl.setVisibility(View.VISIBLE);
                holder.position = position;
                FreshmanMembersUtils.loadImage(headImageLoader,
                        holder.mRecommendListViewItemHeadImage,
                        obj.avatarUrl, true, 2);
                holder.mRecommendListViewItemName.setText(obj.userName);
                holder.mRecommendListViewItemRecommend.setText(obj.schoolId
                        + "/" + obj.grade);
                // The checkbox is set from checkedFlags on every bind, because a recycled view
                // would otherwise keep the state of the row it showed before.
                if (fragment.checkedFlags.get(position))
                    holder.mRecommendListViewItemCheckBox.setChecked(true);
                else
                    holder.mRecommendListViewItemCheckBox.setChecked(false);
            } else if ((fragment.recommendItems.get(position)).score == 20) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.GONE);
                holder.mRecommendListViewItemBodyRl.setVisibility(View.VISIBLE);
                holder.position = position;
                FreshmanMembersUtils.loadImage(headImageLoader,
                        holder.mRecommendListViewItemHeadImage,
                        obj.city, true, 2);
                holder.mRecommendListViewItemName.setText(obj.schoolName);
                holder.mRecommendListViewItemRecommend.setText(obj.phone); // 匹配到的信息
                if (fragment.checkedFlags.get(position))
                    holder.mRecommendListViewItemCheckBox.setChecked(true);
                else
                    holder.mRecommendListViewItemCheckBox.setChecked(false);
            }
        }

        /**
         * Maps or reuses the row view through ViewMapUtil and binds the row at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pair<RecommendGroupsListViewItemHolder, View> p = ViewMapUtil.mapView(
                    RecommendGroupsListViewItemHolder.class, convertView);
            RecommendGroupsListViewItemHolder holder = p.first;
            convertView = p.second;
            RecomendAndFriendsInfo item = fragment.recommendItems.get(position);
            bindListViewItem(holder, item, position);
            convertView = p.second;
            return convertView;
        }

    }

    /**
     * Runs the same empty-list and error-view rule used after parsing.
     */
    private void refreshEmptyView() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (listViewAdapter.getCount() <= 0) {
                    if (!Methods.isNetworkAvailable(getActivity(), false)) {
                        emptyErrorView.showDefaultError();
                    } else {
                        emptyErrorView.hide();
                    }
                }else {
                    emptyErrorView.hide();
                }
            }
        });
    }

    /**
     * Compares the current calendar year, as a string, with the year argument.
     */
    private boolean isYearCurrent(){
        String year = Integer.toString(new GregorianCalendar().get(Calendar.YEAR));
        return year.equals(this.year);
    }

    /**
     * Selecting a school does nothing on this screen.
     */
    @Override
    final void onSchoolSelected(String schoolName, View card) {

    }

    /**
     * The title text comes from a string resource rather than from a title view.
     */
    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.recomment_group_friends);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * buildState runs before super.onPause, so the state is gathered while the fragment is still
     * in its resumed state.
     */
    @Override
    public final void onPause() {
        buildState();
        super.onPause();
    }

    /**
     * Returns false, so the base class is told that back navigation is not allowed from this step.
     */
    @Override
    final boolean isBackAllowed() {
        return false;
    }
}
