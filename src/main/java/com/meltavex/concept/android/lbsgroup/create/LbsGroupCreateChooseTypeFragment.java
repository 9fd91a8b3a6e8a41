/*
 * Lets the user pick a group type from two icon grids and sends the choice on to the next screen.
 * onResume asks the server whether the current user may create a group and copies the answer into
 * the fragment's long fields, showing the flipper view until the callback hides it on the UI
 * thread. loadQualifyState holds the same request and parsing logic. A left-grid tap maps the
 * cell's key through subTypeMap and launches the private-group flow. A right-grid tap reads the
 * stored qualification fields and then starts the profile-filling activity, opens the
 * qualification screen or shows a limit toast, and onActivityResult replaces this screen with a
 * success or completion screen.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群组选择类型
 */
public class LbsGroupCreateChooseTypeFragment extends BaseSecondFragment {

    /**
     * Request codes that onActivityResult switches on; REQUEST_FILL_PROFILE is the one passed to
     * startActivityForResult in this class, while REQUEST_CREATE_GROUP is only handled there.
     */
    private static final int REQUEST_CREATE_GROUP = 101;

    private static final int REQUEST_FILL_PROFILE = 102;

    private static final int REQUEST_QUALIFY = 103;

    private static String tag;

    /**
     * Navigates only when context is a BaseActivity, and does nothing for any other context; the
     * fragment is opened with null arguments, so the bundle parameter does not reach it.
     */
    public static void show(Context context, Bundle bundle) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.navigateTo(LbsGroupCreateChooseTypeFragment.class, null, null);
        }
    }

    private static void restoreState(Bundle bundle) {

    }

    /**
     * Adapter shared by both grids, pairing one label with one drawable id per cell.
     */
    public static class GridItemAdapter extends BaseAdapter {

        private List items = new ArrayList();

        private LayoutInflater inflater;

        private LbsGroupCreateChooseTypeFragment fragment;

        public GridItemAdapter(LbsGroupCreateChooseTypeFragment fragment, String[] arrayLabel, int[] array,
                Context context) {
            inflater = LayoutInflater.from(context);
            // The loop runs over the icon array, so arrayLabel must be at least as long as array
            // or indexing throws; both grids pass six labels and six icons, giving six cells each.
            for (int i = 0; i < array.length; i++) {
                items.add(new GridItem(fragment, arrayLabel[i], array[i]));
            }
        }

        private GridItem getItemAt(int position) {
            return (GridItem) items.get(position);
        }

        public int getCount() {
            // Reports 0 instead of throwing if items is null.
            return items != null ? items.size() : 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id; the click handlers likewise use the position to
            // index the key arrays.
            return position;
        }

        /**
         * Inflates a cell and stores a ViewHolder in its tag on first use, then reads the holder
         * back when a view is recycled, so findViewById runs once per cell view; label and icon
         * are set on every call because a recycled view still shows its previous position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.public_square_find_group_snsnews_header_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.friendnews_header_item_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.friendnews_header_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(((GridItem) items.get(position)).getLabel());
            holder.icon.setImageResource(((GridItem) items.get(position)).getIconRes());
            return convertView;
        }

        /**
         * Caches the two child views of one cell so getView need not look them up again.
         */
        static class ViewHolder {

            private GridItemAdapter adapter;

            public TextView label;

            public ImageView icon;
        }

    }

    /**
     * Label and drawable resource id for one grid cell, read back by getView.
     */
    private static class GridItem {

        private String label;

        private int iconRes;

        private LbsGroupCreateChooseTypeFragment fragment;

        public GridItem(LbsGroupCreateChooseTypeFragment fragment, String label, int iconRes) {
            super();
            this.label = label;
            this.iconRes = iconRes;
        }

        public String getLabel() {
            return label;
        }

        public int getIconRes() {
            return iconRes;
        }

    }

    // 服务器返回的用户资质信息
    long canCreate = 1; // 是否可以创建小站

    /**
     * These fields, together with canCreate above, hold the last qualification reply and change
     * only when checkResponse accepts one; before that, or with no network, they keep their
     * initial values, so canCreate's initial 1 sends every right-grid tap straight to the
     * profile-filling activity.
     */
    long isRealName = 0; // 是否实名。1:是 0:不是

    long isRealHeadImage = 0; // 是否有真实头像。1:是 0:不是

    long hasGender = 0; // 是否已填写性别。1:是 0:不是

    long hasBirthday = 0; // 是否已填写生日。1:是 0:不是

    long hasSchool = 0; // 是否已填写学校信息。1:是 0:不是

    long hasCompany = 0; // 是否已填写公司信息。1:是 0:不是

    long hasMobileBinded = 0; // 是否已绑定手机。1:是 0:不是

    long groupCreatedCount = 0; // 已创建的群组数

    long canCreateCount = 0; // 还可创建的群组个数

    /**
     * Copied from audit_group_count and only forwarded to the qualification screen.
     */
    long auditGroupCount = 0;

    long canJoinCount = 0; // 还可加入的群组个数

    long groupJoinedCount = 0; // 已加入的群组数

    /**
     * The right-grid handler compares this and hasJoinedTooManyGroup against exactly 1, so other
     * nonzero values show no toast.
     */
    long hasCreatedTooManyGroup = 0; // 是否创建的群组数达到限制

    long hasJoinedTooManyGroup = 0; // 是否加入的群组数达到限制

    /**
     * Set from rightTypeKeys just before the profile-filling activity is started.
     */
    int selectedSubType; // 选择的群组类型ID

    /**
     * leftLabels, typeKeys and leftIcons are parallel arrays: position 2 shows 室友 with the
     * rootmate icon and looks up ROOTMATE, which subTypeMap maps to 9.
     */
    private String[] leftLabels = new String[] { "情侣", "闺蜜", "室友", "同事", "同学", "其他" };

    String[] typeKeys = new String[] { "LOVERS", "GIRLS", "ROOTMATE", "WORKMATE", "CLASSMATE", "LBS" };

    String[] typeNames;

    /**
     * rightLabels, rightTypeKeys and rightIcons are parallel too: position 3 shows 美食 and maps
     * FOOD to 5; the last cell of each grid uses key LBS, which maps to 0.
     */
    private String[] rightLabels = new String[] { "社团", "旅行", "健身", "美食", "K歌", "其他" };

    private String[] rightTypeKeys = new String[] { "CLUB", "TRAVEL", "FITNESS", "FOOD", "SING", "LBS" };

    /**
     * Filled by fillSubTypeMap; values autobox to Integer and the handlers cast them back and
     * unbox, so a key missing from the map would throw NullPointerException on tap.
     */
    HashMap subTypeMap = new HashMap();

    private int[] leftIcons = new int[] { R.drawable.lbsgroup_create_localgroupbuilder_item_lovers,
            R.drawable.lbsgroup_create_localgroupbuilder_item_girls,
            R.drawable.lbsgroup_create_localgroupbuilder_item_rootmate,
            R.drawable.lbsgroup_create_localgroupbuilder_item_workmate,
            R.drawable.lbsgroup_create_localgroupbuilder_item_classmate,
            R.drawable.lbsgroup_create_localgroupbuilder_item_lbs };

    private int[] rightIcons = new int[] { R.drawable.lbsgroup_create_localgroupbuilder_item_club,
            R.drawable.lbsgroup_create_localgroupbuilder_item_travel,
            R.drawable.lbsgroup_create_localgroupbuilder_item_fitness,
            R.drawable.lbsgroup_create_localgroupbuilder_item_food, R.drawable.lbsgroup_create_localgroupbuilder_item_sing,
            R.drawable.lbsgroup_create_localgroupbuilder_item_lbs };

    private ViewGroup rootView;

    private SharedPreferences preferences;

    GridView leftGrid;

    private GridView rightGrid;

    /**
     * Assigned in createContentView2 and used by the click handlers and onActivityResult, so those
     * paths rely on the view having been created.
     */
    BaseActivity activity;

    /**
     * Sends the qualification request only when the network check passes; otherwise nothing is
     * requested and the fields stay unchanged.
     */
    private void loadQualifyState() {
        if (Methods.isNetworkAvailable(RenrenApplication.getApplication(), true)) { // 检查网络连接
            INetResponse checkIfQualifyCallback = new INetResponse() {
                public void onResponse(INetRequest request, JsonValue response) {
                    // Null or non-object replies skip parsing but still reach the hide step below,
                    // so the loading view does not stay up after a reply.
                    if ((response == null) || !(response instanceof JsonObject)) {
                    } else {
                        JsonObject jsonObj = (JsonObject) response;
                        Methods.ignoreMessage(response.toJsonString());
                        // Fields change only when checkResponse accepts the reply; on rejection
                        // all of them keep their previous values.
                        if (Methods.checkResponse(request, jsonObj)) {
                            canCreate = jsonObj.getNum("can_create");
                            // Most values go through an int cast before widening back to long;
                            // canCreate, canCreateCount and hasCreatedTooManyGroup are assigned
                            // without it.
                            isRealName = (int) jsonObj.getNum("is_real_name");
                            isRealHeadImage = (int) jsonObj.getNum("is_real_head_img");
                            hasGender = (int) jsonObj.getNum("has_gender");
                            hasBirthday = (int) jsonObj.getNum("has_birthday");
                            hasSchool = (int) jsonObj.getNum("has_school");
                            hasCompany = (int) jsonObj.getNum("has_company");
                            hasMobileBinded = (int) jsonObj.getNum("has_mobile_binded");
                            groupCreatedCount = (int) jsonObj.getNum("group_created_count");
                            canCreateCount = jsonObj.getNum("can_create_count");
                            auditGroupCount = (int) jsonObj.getNum("audit_group_count");
                            canJoinCount = (int) jsonObj.getNum("can_join_count");
                            groupJoinedCount = (int) jsonObj.getNum("group_joined_count");
                            hasCreatedTooManyGroup = jsonObj.getNum("has_created_too_many_group");
                            hasJoinedTooManyGroup = (int) jsonObj.getNum("has_joined_too_many_group");

                        } else {
                        }

                    }
                    // Hiding is posted through runOnUiThread2 so the view change runs on the UI
                    // thread whichever thread delivers the reply.
                    runOnUiThread2(new Runnable() {
                        public void run() {
                            if (hasFlipperView()) {
                                hideFlipperView();
                            }
                        }
                    });

                }
            };
            // Shown before the request goes out so it covers the whole wait.
            if (hasFlipperView()) {
                showFlipperView();
            }
            // The reply arrives later through the callback, so the fields are not yet updated when
            // this call returns.
            ServiceProvider.isQualifiedToCreateGroup(checkIfQualifyCallback, Variables.userId, false);
        }
    }

    /**
     * Numeric sub-type ids sent as sub_type; for example CLASSMATE becomes 11 and both "other"
     * cells become 0 through LBS.
     */
    private void fillSubTypeMap() {
        subTypeMap.put("LBS", 0);
        subTypeMap.put("CLASS", 1);
        subTypeMap.put("CLUB", 2);
        subTypeMap.put("TRAVEL", 3);
        subTypeMap.put("FITNESS", 4);
        subTypeMap.put("FOOD", 5);
        subTypeMap.put("SING", 6);
        subTypeMap.put("LOVERS", 7);
        subTypeMap.put("GIRLS", 8);
        subTypeMap.put("ROOTMATE", 9);
        subTypeMap.put("WORKMATE", 10);
        subTypeMap.put("CLASSMATE", 11);
    }

    /**
     * Repeats the grid setup done in createContentView2; calling it again would replace both
     * adapters and listeners with equivalent ones.
     */
    private void initViews() {
        leftGrid = (GridView) rootView.findViewById(R.id.public_square_find_group_snsnews_left_header_item_gridview);
        rightGrid = (GridView) rootView.findViewById(R.id.public_square_find_group_snsnews_right_header_item_gridview);
        GridItemAdapter leftGridAdapter = new GridItemAdapter(this, leftLabels, leftIcons, activity);
        GridItemAdapter rightGridAdapter = new GridItemAdapter(this, rightLabels, rightIcons, activity);
        leftGrid.setAdapter(leftGridAdapter);
        rightGrid.setAdapter(rightGridAdapter);
        leftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Unlike the right grid, this tap makes no qualification check: position 0 looks up
            // LOVERS, giving sub_type 7 for the private-group flow.
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                leftGrid.getAdapter();
                Bundle bundle = new Bundle();
                bundle.putInt("sub_type", (Integer) subTypeMap.get(typeKeys[position]));
                LbsPrivateGroupCreateFragment.launch(activity, bundle);
            }
        });
        rightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {
                /* 判断用户是否可以直接创建小站 */
                boolean canCreateGroup = true;
                // Complete only when school, gender, real head image, real name and mobile binding
                // are all positive; birthday and company are not checked, so all 1 except
                // hasMobileBinded 0 gives 0.
                long hasCompleteProfile = (hasSchool > 0 && hasGender > 0 && isRealHeadImage > 0 && isRealName > 0 && hasMobileBinded > 0) ? 1
                        : 0;
                // Only a canCreate of exactly 1 allows direct creation; 0 or any other value takes
                // the else branch.
                if (canCreate == 1) {
                    canCreateGroup = true;
                } else {
                    canCreateGroup = false;
                }

                if (canCreateGroup) {
                    /* 可直接创建小站 */

                    Intent intent = new Intent();
                    intent.setClass(activity, LbsGroupCreateFillProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // Counts and sub_type travel as extras; the result comes back to
                    // onActivityResult under REQUEST_FILL_PROFILE.
                    bundle.putLong("group_created_count", groupCreatedCount);
                    bundle.putLong("can_create_count", canCreateCount);
                    selectedSubType = ((Integer) subTypeMap.get(rightTypeKeys[position]));
                    bundle.putInt("sub_type", selectedSubType);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, REQUEST_FILL_PROFILE);
                } else {
                    /* 不可直接创建小站 */

                    if (hasCompleteProfile == 0) {
                        /* 资料未填写完整 */

                        Bundle bundle = new Bundle();
                        bundle.putInt("sub_type", (Integer) subTypeMap.get(typeKeys[position]));
                        bundle = new Bundle();
                        // The qualification screen receives every stored field plus
                        // is_from_create_group true, so it has the full state to show what is
                        // missing.
                        bundle.putLong("can_create", canCreate);
                        bundle.putLong("is_real_name", isRealName);
                        bundle.putLong("is_real_head_img", isRealHeadImage);
                        bundle.putLong("has_gender", hasGender);
                        bundle.putLong("has_birthday", hasBirthday);
                        bundle.putLong("has_school", hasSchool);
                        bundle.putLong("has_company", hasCompany);
                        bundle.putLong("has_mobile_binded", hasMobileBinded);
                        bundle.putLong("group_created_count", groupCreatedCount);
                        bundle.putLong("can_create_count", canCreateCount);
                        bundle.putLong("audit_group_count", auditGroupCount);
                        bundle.putLong("can_join_count", canJoinCount);
                        bundle.putLong("group_joined_count", groupJoinedCount);
                        bundle.putLong("has_created_too_many_group", hasCreatedTooManyGroup);
                        bundle.putLong("has_joined_too_many_group", hasJoinedTooManyGroup);
                        bundle.putBoolean("is_from_create_group", true);

                        // An incomplete profile takes precedence over the limit checks: a user
                        // with an incomplete profile and hasCreatedTooManyGroup 1 sees this
                        // screen, not the toast; if none of the three cases holds, the tap does
                        // nothing.
                        LbsGroupCreateQualifyFragment.start(activity, bundle);
                    } else if (hasCreatedTooManyGroup == 1) {
                        /* 已经创建的小站数达到上限 */

                        Methods.showToastId(R.string.qualifyAlert_hasCreatedTooManyGroup, false);
                    } else if (hasJoinedTooManyGroup == 1) {
                        /* 已经加入的小站数达到上限 */

                        Methods.showToastId(R.string.qualifyAlert_hasJoinedTooManyGroup, false);
                    } else {
                    }

                }

            }

        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handled codes act only on RESULT_OK and call goBack before opening the next screen;
        // every other code or result just reaches super.
        switch (requestCode) {
        case REQUEST_CREATE_GROUP:
            if (resultCode == Activity.RESULT_OK) {
                activity.goBack();
                // getExtras is called on data without a null check, so a RESULT_OK reply must
                // carry an Intent.
                Bundle bundle = data.getExtras();
                LbsPrivateGroupSuccessCreatedFragment.start(activity, bundle);
            }
            break;
        case REQUEST_FILL_PROFILE:
            if (resultCode == Activity.RESULT_OK) {
                activity.goBack();
                Bundle bundle = data.getExtras();
                // Reads cur_user_type and summary from the returned extras; start stores them
                // under user_type and summary.
                LbsGroupCreateCompleteFragment.start(activity, bundle.getInt("cur_user_type"), bundle.getString("summary"));
            }
            break;
        default:
        }
        // Runs for every request code, after the fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        RenrenApplication.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
    }

    @Override
    public final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is captured here because the click handlers and onActivityResult dereference it
        // later.
        activity = getActivity();
        rootView = (ViewGroup) inflater.inflate(R.layout.public_square_find_group_snsnews_header, container, false);
        leftGrid = (GridView) rootView.findViewById(R.id.public_square_find_group_snsnews_left_header_item_gridview);
        rightGrid = (GridView) rootView.findViewById(R.id.public_square_find_group_snsnews_right_header_item_gridview);
        GridItemAdapter leftGridAdapter = new GridItemAdapter(this, leftLabels, leftIcons, activity);
        GridItemAdapter rightGridAdapter = new GridItemAdapter(this, rightLabels, rightIcons, activity);
        leftGrid.setAdapter(leftGridAdapter);
        rightGrid.setAdapter(rightGridAdapter);
        leftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {
                leftGrid.getAdapter();
                Bundle bundle = new Bundle();
                bundle.putInt("sub_type", (Integer) subTypeMap.get(typeKeys[position]));
                LbsPrivateGroupCreateFragment.launch(activity, bundle);
            }
        });
        rightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {
                /* 判断用户是否可以直接创建小站 */
                boolean canCreateGroup = true;
                long hasCompleteProfile = (hasSchool > 0 && hasGender > 0 && isRealHeadImage > 0 && isRealName > 0 && hasMobileBinded > 0) ? 1
                        : 0;
                if (canCreate == 1) {
                    canCreateGroup = true;
                } else {
                    canCreateGroup = false;
                }

                if (canCreateGroup) {
                    /* 可直接创建小站 */

                    Intent intent = new Intent();
                    intent.setClass(activity, LbsGroupCreateFillProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_created_count", groupCreatedCount);
                    bundle.putLong("can_create_count", canCreateCount);
                    // Right-grid cells index rightTypeKeys: position 4 is SING, so sub_type 6 is
                    // sent.
                    selectedSubType = ((Integer) subTypeMap.get(rightTypeKeys[position]));
                    bundle.putInt("sub_type", selectedSubType);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, REQUEST_FILL_PROFILE);
                } else {
                    /* 不可直接创建小站 */

                    if (hasCompleteProfile == 0) {
                        /* 资料未填写完整 */

                        Bundle bundle = new Bundle();
                        bundle.putInt("sub_type", (Integer) subTypeMap.get(typeKeys[position]));
                        bundle = new Bundle();
                        bundle.putLong("can_create", canCreate);
                        bundle.putLong("is_real_name", isRealName);
                        bundle.putLong("is_real_head_img", isRealHeadImage);
                        bundle.putLong("has_gender", hasGender);
                        bundle.putLong("has_birthday", hasBirthday);
                        bundle.putLong("has_school", hasSchool);
                        bundle.putLong("has_company", hasCompany);
                        bundle.putLong("has_mobile_binded", hasMobileBinded);
                        bundle.putLong("group_created_count", groupCreatedCount);
                        bundle.putLong("can_create_count", canCreateCount);
                        bundle.putLong("audit_group_count", auditGroupCount);
                        bundle.putLong("can_join_count", canJoinCount);
                        bundle.putLong("group_joined_count", groupJoinedCount);
                        bundle.putLong("has_created_too_many_group", hasCreatedTooManyGroup);
                        bundle.putLong("has_joined_too_many_group", hasJoinedTooManyGroup);
                        bundle.putBoolean("is_from_create_group", true);

                        LbsGroupCreateQualifyFragment.start(activity, bundle);
                    } else if (hasCreatedTooManyGroup == 1) {
                        /* 已经创建的小站数达到上限 */

                        Methods.showToastId(R.string.qualifyAlert_hasCreatedTooManyGroup, false);
                    } else if (hasJoinedTooManyGroup == 1) {
                        /* 已经加入的小站数达到上限 */

                        Methods.showToastId(R.string.qualifyAlert_hasJoinedTooManyGroup, false);
                    } else {
                    }

                }
            }

        });

        Bundle arguments = this.arguments;
        // Filling the map after registering the listeners works because lookups happen only when a
        // cell is tapped.
        fillSubTypeMap();
        // Attaches the loading view that onResume shows and the reply callback hides, both guarded
        // by hasFlipperView.
        attachFlipperView(rootView);
        return rootView;
    }

    @Override
    public final void onResume() {
        // Requests qualification again on every resume, so coming back from the qualification or
        // profile screen refreshes the fields the right grid reads.
        if (Methods.isNetworkAvailable(RenrenApplication.getApplication(), true)) { // 检查网络连接
            INetResponse checkIfQualifyCallback = new INetResponse() {
                public void onResponse(INetRequest request, JsonValue response) {
                    if ((response == null) || !(response instanceof JsonObject)) {
                    } else {
                        JsonObject jsonObj = (JsonObject) response;
                        Methods.ignoreMessage(response.toJsonString());
                        if (Methods.checkResponse(request, jsonObj)) {
                            canCreate = jsonObj.getNum("can_create");
                            isRealName = (int) jsonObj.getNum("is_real_name");
                            isRealHeadImage = (int) jsonObj.getNum("is_real_head_img");
                            hasGender = (int) jsonObj.getNum("has_gender");
                            hasBirthday = (int) jsonObj.getNum("has_birthday");
                            hasSchool = (int) jsonObj.getNum("has_school");
                            hasCompany = (int) jsonObj.getNum("has_company");
                            hasMobileBinded = (int) jsonObj.getNum("has_mobile_binded");
                            groupCreatedCount = (int) jsonObj.getNum("group_created_count");
                            canCreateCount = jsonObj.getNum("can_create_count");
                            auditGroupCount = (int) jsonObj.getNum("audit_group_count");
                            canJoinCount = (int) jsonObj.getNum("can_join_count");
                            groupJoinedCount = (int) jsonObj.getNum("group_joined_count");
                            hasCreatedTooManyGroup = jsonObj.getNum("has_created_too_many_group");
                            hasJoinedTooManyGroup = (int) jsonObj.getNum("has_joined_too_many_group");

                        } else {
                        }

                    }
                    runOnUiThread2(new Runnable() {
                        public void run() {
                            if (hasFlipperView()) {
                                hideFlipperView();
                            }
                        }
                    });

                }
            };
            if (hasFlipperView()) {
                showFlipperView();
            }
            ServiceProvider.isQualifiedToCreateGroup(checkIfQualifyCallback, Variables.userId, false);
        }
        // The superclass is resumed after the request has been sent.
        super.onResume();
    }

    @Override
    public final String getTitleText() {
        // Title comes from a string resource through the host activity.
        return getActivity().getString(R.string.home_create_public_group);
    }

}
