/*
 * Shows users near the device's location in a paged, pull-to-refresh list filtered by gender,
 * behind a one-time consent screen whose flag lives in shared preferences. Before any request the
 * coordinates must be known: loadUsers starts a location lookup when either coordinate still holds
 * the sentinel. NearbyLocateListener then posts the located JSON to the server, stores the
 * returned coordinates in micro-degrees and calls loadUsers again. Responses are parsed and
 * appended to userList, which the adapter and the click listener share, and they drive the footer,
 * the error view and the title. A title-bar icon opens a full-screen popup whose four options
 * switch the gender filter or erase the server location and leave.
 */
package com.meltavex.concept.android.friends.nearby;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.concept.android.friends.nearby.data.NearbyUserData;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fragment whose content layout is mapped by the annotation; it registers itself as the list's
 * pull-down listener and implements onRefresh and onLoadMore.
 */
@ViewMapping(value = R.layout.nearby_user_main_fragment)
public class NearbyUsersFragment extends BaseNearbyUserFragment implements OnPullDownListener {
    /**
     * Shared-preferences key for the consent flag; 1 means agreed, and anything else, including
     * the missing default 0, means not.
     */
    private static String agreementKey = "AllowNearbyUserAgreement";
    private static int defaultFindMode = 1;
    private static int findAllMode;
    private static int noneState = -1;
    private static int initialState = 0;
    private static int stateUnknown = 1;
    private static int stateMale = 2;
    private static int stateFemale = 3;
    private static final int NO_VALUE = -1;
    @ViewMapping(value = R.id.nearby_user_listview)
    ScrollOverListView mUserListView;
    View parentView;
    ImageView titleBarIcon;
    /**
     * 展开弹出设置选项窗口
     */
    PopupWindow filterPopup;

    /**
     * Set to the short screen side when the popup is built, and used to position the popup
     * horizontally under the title bar.
     */
    int popupHorizontalOffset;

    private int loadCount;

    /**
     * Single adapter instance that reads userList directly, so every change to userList is
     * followed by notifyDataSetChanged on the UI thread.
     */
    final NearbyUserListAdapter adapter = new NearbyUserListAdapter();

    /**
     * Holds NearbyUserData items in display order; it is cleared on a pull-down refresh and
     * appended to on load-more.
     */
    final ArrayList userList = new ArrayList();

    EmptyErrorView emptyView;

    private BaseLocationImpl locator;
    // 255000000L marks a coordinate that has not been located yet
    long longitudeMicro = 255000000L;
    long latitudeMicro = 255000000L;
    /**
     * Gender filter sent to the server and used to pick the title and the selected popup row: 0
     * all, 1 male, 2 female.
     */
    int findType = 0;
    /**
     * Index of the last page loaded, or -1 before any; requests ask for pageIndex + 1, so a fresh
     * list starts at page 0.
     */
    int pageIndex = -1;

    private LayoutInflater layoutInflater;

    /**
     * 列表某项被点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Clicks from any other list are ignored; header rows are subtracted, and out-of-range
        // positions such as footer rows open nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (parent == mUserListView) {
                // With one header view, a click at position 3 maps to userList index 2.
                int currentPostion = position - mUserListView.getHeaderViewsCount();
                if (currentPostion >= 0 && currentPostion < userList.size()) {
                    NearbyUserData data = (NearbyUserData) userList.get(currentPostion);
                    NameCardDialog.start(getActivity(), data.id, data.name, 0);
                }
            }
        }
    };

    /**
     * Maps popup option keys to their views: 0 all, 1 male, 2 female, 3 erase location. Keys 0 to
     * 2 match the findType values.
     */
    HashMap filterViews = new HashMap();

    /**
     * Navigation only happens for a BaseActivity host; any other activity is left unchanged.
     */
    public static void launch(Activity context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context)
                    .navigateTo(NearbyUsersFragment.class, null, null);
        }
    }

    /**
     * Overlays the consent layout on the main view; it stays there until the agree button is
     * pressed.
     */
    private void addAgreementView(LayoutInflater inflater, final ViewGroup mainView) {
        final View aggreementView = inflater.inflate(
                R.layout.nearby_user_agreement_layout, null);
        View agreeBtn = aggreementView
                .findViewById(R.id.lets_find_nearby_btn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {

            // Agreeing stores the flag, reveals the filter icon hidden in createRightView, removes
            // the overlay and starts the first load, which may begin with a location lookup.
            @Override
            public void onClick(View v) {
                titleBarIcon.setVisibility(View.VISIBLE);
                setLoadingState(true);
                mainView.removeView(aggreementView);
                loadUsers(true);
            }
        });
        mainView.addView(aggreementView);
    }

    /**
     * Stores the agreement flag, 1 for true and 0 for false, which hasAgreed reads
     * back.
     */
    public static void setLoadingState(boolean load) {
        if (load) {
            SharedPrefHelper.writeInt(agreementKey, 1);
        } else {
            SharedPrefHelper.writeInt(agreementKey, 0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The title bar is kept as the anchor the filter popup drops down from.
     */
    @Override
    public final void bindTitleBar(ViewGroup titleBar) {
        super.bindTitleBar(titleBar);
        parentView = titleBar;
    }

    /**
     * Users load here only after consent; without it, loading waits for the agree button.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (hasAgreed()) {
            loadUsers(true);
        }
    }

    /**
     * Sets up the locator, the list and the filter popup, then adds the consent overlay when the
     * user has not agreed.
     */
    @Override
    public final View createContentView2(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View mainView = super.createContentView2(inflater, container,
                savedInstanceState);
        // Stored before initFilterPopup runs, because that method inflates the popup layout with
        // this inflater.
        layoutInflater = inflater;
        locator = new BaseLocationImpl(getActivity());
        locator.loadPrefs();
        locator.setLocateOptions(true, false);
        locator.enableLocate(true);
        locator.setCacheCheck(false);

        // The scroll listener is also given the adapter, and pull and item-click callbacks go to
        // this fragment.
        mUserListView.setAdapter(adapter);
        mUserListView.setOnPullDownListener(this);
        mUserListView.setOnItemClickListener(itemClickListener);
        mUserListView.enableAutoFetchMore(true, 1);
        mUserListView.setOnScrollListener(new ListViewScrollListener(adapter));
        mUserListView.setFooterDividersEnabled(false);
        mUserListView.setDivider(null);

        initFilterPopup();
        // Built after the list is configured; it receives both the main view and the list view.
        emptyView = new EmptyErrorView(getActivity(), (ViewGroup) mainView,
                mUserListView);

        // 判断是否同意声明
        if (!hasAgreed() && mainView instanceof ViewGroup) {
            ViewGroup mMainView = (ViewGroup) mainView;
            addAgreementView(inflater, mMainView);
        }
        return mainView;
    }

    /**
     * Builds the settings icon that opens the filter popup; the icon stays hidden until consent is
     * given.
     */
    @Override
    public final View createRightView(Context context, ViewGroup rightHostView) {
        titleBarIcon = TitleBarUtils.createImageView(context);
        titleBarIcon.setImageResource(R.drawable.set_up);
        titleBarIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The x offset is half the difference between the icon width and the screen short
                // side, for example (100 - 1080) / 2 = -490 pixels.
                int width = v.getRight() - v.getLeft();

                // A second tap while the popup is open does nothing; the popup's own touch
                // handling dismisses it.
                if (filterPopup.isShowing() == false) {
                    filterPopup.showAsDropDown(parentView,
                            (width - popupHorizontalOffset) / 2, 0);
                }
            }
        });
        if (!hasAgreed()) {
            titleBarIcon.setVisibility(View.GONE);
        }
        return titleBarIcon;
    }

    /**
     * Each setFind method changes findType and then asks the list view to refresh with the new
     * filter.
     */
    @ProguardKeep
    public void setFindAll() {
        findType = 0;
        mUserListView.refresh();
    }

    @ProguardKeep
    public void setFindFemale() {
        findType = 2;
        mUserListView.refresh();
    }

    @ProguardKeep
    public void setFindMale() {
        findType = 1;
        mUserListView.refresh();
    }

    /**
     * Pull-down replaces the list starting from the first page, while onLoadMore appends the next
     * page.
     */
    @Override
    public final void onRefresh() {
            loadUsers(true);
        }

    @Override
    public final void onLoadMore() {
            loadUsers(false);
        }

    /**
     * Location updates run only while the fragment is resumed and are switched off again in
     * onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        locator.enableLocate(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        locator.enableLocate(false);
    }

    /**
     * Loads one page of nearby users, or first locates the device when the coordinates are still
     * unknown.
     */
    private void loadUsers(final boolean pullDown) {
        // Without coordinates, this starts a lookup whose listener calls loadUsers(true) on
        // success. The pullDown argument is therefore not carried over, and the list always
        // restarts from page 0.
        if (latitudeMicro == 255000000L
                || longitudeMicro == 255000000L) {
            showLoadingState();
            hideEmptyError();
            locator.locate(
                    false,
                    new NearbyLocateListener(NearbyUsersFragment.this, true));
            return;
        }
        hideEmptyError();

        // Resetting to -1 makes this request ask for page 0; pageIndex only advances when a
        // successful response arrives.
        if (pullDown) {
            pageIndex = -1;
        }
        // This callback may run off the UI thread, so every view change below goes through
        // runOnUiThread2.
        INetResponse usersListener = new INetResponse() {

            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                runOnUiThread2(new Runnable() {
                    public void run() {
                        hideLoadingState();
                    }
                });
                // The parsed pair's first element is the result kind; for NOERROR, the second
                // element is the JSON body.
                Pair parseResult = BaseNearbyUserFragment
                        .parseResult(response);
                switch ((NoErrorResult) parseResult.first) {
                    case NOERROR:
                        final NearbyUserResponseData data = NearbyUserResponseData
                                .fromJson((JsonObject) parseResult.second);

                        runOnUiThread2(new Runnable() {

                            @Override
                            public void run() {
                                // pageIndex goes from -1 to 0 after a refresh, then to 1 and 2
                                // after each load-more, and the next request asks for one more
                                // than that.
                                mUserListView.refreshComplete();
                                // 下一页加载的索引加一 来加载下一页
                                pageIndex++;
                                // Clearing happens in the UI runnable next to addAll, so the
                                // adapter never sees a half-replaced list.
                                if (pullDown) {
                                    userList.clear();
                                }
                                if (data.users != null) {
                                    userList.addAll(data.users);
                                }
                                adapter.notifyDataSetChanged();
                                // The footer is shown only while the server reports more pages.
                                if (data.hasMore) {
                                    mUserListView.setShowFooter();
                                } else {
                                    mUserListView.setHideFooter();
                                }
                                mUserListView.notifyLoadMoreComplete();
                                // An empty result after a successful request shows the no-people
                                // image with the bad-status text.
                                if (userList.size() == 0) {
                                    showNetworkError();
                                }
                                // The title reflects the current filter, or is empty text when the
                                // fragment is not active.
                                showProgress(getFilterTitle());
                            }
                        });
                        break;
                    // When offline, the default error view covers the list only if nothing is
                    // loaded yet; the list reports the offline message either way.
                    case NETWORKERROR:
                        if (userList.size() == 0) {
                            showEmptyLoading();
                        }
                        runOnUiThread2(new Runnable() {
                            public void run() {
                                mUserListView
                                        .refreshError(RenrenApplication
                                                        .getApplication().getResources()
                                                        .getString(
                                                                R.string.network_status_offline));
                            }
                        });
                        break;
                    // Any other failure leaves the list and pageIndex unchanged and only shows the
                    // bad-status message in the list.
                    default:
                        runOnUiThread2(new Runnable() {
                            public void run() {
                                mUserListView
                                        .refreshError(RenrenApplication
                                                        .getApplication()
                                                        .getResources()
                                                        .getString(
                                                                R.string.network_bad_status_tips));
                            }
                        });
                }
            }
        };
        // Coordinates go out in micro-degrees together with the filter and the next page index.
        ServiceProvider.getNearbyUsers(latitudeMicro, longitudeMicro, findType,
                pageIndex + 1, usersListener, false);
    }

    private void retryLocate(boolean pullDown) {
        showLoadingState();
        hideEmptyError();
        locator.locate(false,
                new NearbyLocateListener(NearbyUsersFragment.this, true));
    }

    /**
     * Any stored value other than 1 counts as not agreed.
     */
    private static boolean hasAgreed() {
        int result = SharedPrefHelper.readInt(agreementKey, 0);
        return (result == 1) ? true : false;
    }

    /**
     * 更改title内容
     */
    private String getFilterTitle() {
        // An inactive fragment gets empty text without calling getResources2.
        if (!this.active) {
            return "";
        }
        // Fallback title for findType values outside 0 to 2.
        int findId = R.string.nearby_users_title;
        switch (findType) {
            case 0:
                findId = R.string.nearby_title_all_text;
                break;
            case 1:
                findId = R.string.nearby_title_male_text;
                break;
            case 2:
                findId = R.string.nearby_title_female_text;
                break;
            default:
        }
        return getResources2().getString(findId);
    }

    /**
     * Each of these helpers posts its change to the UI thread, so the network callbacks can call
     * them directly.
     */
    private void hideEmptyError() {
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                emptyView.hide();
            }
        });
    }

    /**
     * Shows the empty view's default error.
     */
    private void showEmptyLoading() {
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                emptyView.showDefaultError();
            }
        });
    }

    private void showNetworkError() {
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                emptyView.showErrorRes(R.drawable.error_tips_no_people,
                        R.string.network_bad_status_tips);
            }
        });
    }

    /**
     * 消除定位信息，退出页面
     */
    @ProguardKeep
    public void clearLocationInfoAndExit() {

        // Asks for confirmation; cancelling only closes the dialog.
        new RenrenConceptDialog.Builder(getActivity())
                .setMessage(R.string.nearby_user_agreement_dialog_tips)
                .setPositiveButton(R.string.setting_dialog_submit,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the location on the server, stores the consent flag as 0
                                // so the consent overlay returns next time, and closes the
                                // activity.
                                resetServerLocation();
                                setLoadingState(false);
                                finishActivity();
                            }
                        })
                .setNegativeButton(R.string.setting_dialog_cancel,
                        null).create().show();
    }

    private void refreshUsers() {
        loadUsers(true);
    }

    private void loadMoreUsers() {
        loadUsers(false);
    }

    /**
     * Sent with a null response handler, so its result is not observed.
     */
    private static void resetServerLocation() {
        ServiceProvider.removeLocateInfo((INetResponse) null, false);
    }

    /**
     * Static class that holds its fragment explicitly; it turns a device location into stored
     * server coordinates and can then reload the list.
     */
    static class NearbyLocateListener implements
    LocateStatusListener {
        final NearbyUsersFragment fragment;
        /**
         * When true, a successful lookup triggers loadUsers(true).
         */
        final boolean refresh;

        NearbyLocateListener(NearbyUsersFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }

        @Override
        public final void onLocateTimeout() {

        }

        /**
         * The location JSON is sent to the server, and the coordinates kept are the ones in the
         * server's reply rather than the callback arguments.
         */
        @Override
        public final void onLocateSuccess(long longitude,long latitude,
                                                  JsonObject jsonObject,
                                                  int confidence, boolean flag_1,
                                                  boolean flag_2) {
            ServiceProvider.locate(jsonObject.toJsonString(), new INetResponse() {

                @Override
                public final void onResponse(INetRequest request,
                                             JsonValue response) {
                    Pair parseResult = BaseNearbyUserFragment
                            .parseResult(response);

                    switch ((NoErrorResult) parseResult.first) {
                        case NOERROR:
                            final LocateResultResponseData data = LocateResultResponseData
                                    .fromJson((JsonObject) parseResult.second);
                            fragment.runOnUiThread2(new Runnable() {

                                @Override
                                public void run() {
                                    // Degrees are scaled by one million and truncated, so 116.4
                                    // degrees becomes 116400000.
                                    fragment.longitudeMicro = (long) (data.longitude * 1e6);
                                    fragment.latitudeMicro = (long) (data.latitude * 1e6);

                                    if (refresh) {
                                        // Loading happens only when both values differ from the
                                        // unlocated sentinel, which keeps loadUsers from starting
                                        // another lookup in a loop. Otherwise the spinner is just
                                        // hidden.
                                        if (fragment.longitudeMicro != 255000000L
                                                && fragment.latitudeMicro != 255000000L)
                                            fragment.loadUsers(true);
                                        else {
                                            fragment.hideLoadingState();
                                        }
                                    }
                                }
                            });
                            break;
                        // There is no break here, so a network error shows the default error view
                        // and then also runs the default branch.
                        case NETWORKERROR:
                            fragment.showEmptyLoading();
                        // Ends both the pull refresh and the loading spinner without loading
                        // users.
                        default:
                            fragment.mUserListView.refreshComplete();
                            fragment.hideLoadingState();
                    }
                }
            });
        }

        /**
         * Failure only hides the spinner; the coordinates stay unknown, so the next load tries
         * locating again.
         */
        @Override
        public final void onLocateFailed() {
            fragment.hideLoadingState();
        }

        @Override
        public final void onLocateStart() {
            fragment.showLoadingState();
        }
    }

    /**
     * Renders userList rows through NearbyUserItemHolder views mapped by ViewMapUtil.
     */
    class NearbyUserListAdapter extends BaseAdapter {

        /**
         * The last row hides its divider and every other row shows it, which also resets rows that
         * were recycled.
         */
        private void bindDivider(NearbyUserItemHolder holder, int position) {
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        private void bindUserData(NearbyUserItemHolder holder,
                                  NearbyUserData data) {
            NearbyUserUtils.loadHeadImageWithOptions(holder.headImage,
                    data.headUrl);
            holder.name.setText(data.name);
            NearbyUserUtils.setGenderIcon(holder.gender,
                    data.gender);
            holder.school.setText(data.school);
            // Distance text is written only when the item has one.
            if (!TextUtils.isEmpty(data.distance)) {
                holder.distance.setText(data.distance);
            }
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user's id, the same id used to open the name card.
            return ((NearbyUserData) userList.get(position)).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // mapView yields the holder as its first element and the row view as its second, and
            // getView returns that row view.
            Pair viewHelper = ViewMapUtil.mapView(
                    NearbyUserItemHolder.class, convertView);
            NearbyUserItemHolder itemHolder = (NearbyUserItemHolder) viewHelper.first;

            NearbyUserData item = (NearbyUserData) userList
                    .get(position);
            bindUserData(itemHolder, item);
            itemHolder = (NearbyUserItemHolder) viewHelper.first;
            bindDivider(itemHolder, position);
            convertView = (View) viewHelper.second;
            return convertView;
        }

    }

    /**
     * One page of users parsed from the nearby-users response, with a flag for whether more pages
     * exist.
     */
    static class NearbyUserResponseData {
        boolean hasMore;
        ArrayList users;

        private NearbyUserResponseData() {
            users = new ArrayList();
        }

        /**
         * has_more is always read, while user_list is optional.
         */
        public static NearbyUserResponseData fromJson(JsonObject jsonObject) {
            NearbyUserResponseData data = new NearbyUserResponseData();
            data.hasMore = jsonObject.getBool("has_more");
            // Without user_list, users stays the empty list made in the constructor, so callers
            // get an empty page rather than null.
            if (jsonObject.containsKey("user_list")) {
                data.users = new ArrayList();
                JsonArray array = jsonObject.getJsonArray("user_list");
                for (int i = 0; i < array.size(); i++) {
                    // Entries that are not JSON objects are skipped, so the page may hold fewer
                    // users than the array has entries.
                    if (array.get(i) instanceof JsonObject) {
                        data.users
                                .add(NearbyUserData.fromJson((JsonObject) array
                                        .get(i)));
                    }
                }
            }
            return data;
        }
    }

    /**
     * Row view holder; each field is filled from its mapped id in the list item layout.
     */
    @ViewMapping(value = R.layout.nearby_user_list_item_layout)
    public static class NearbyUserItemHolder {
        @ViewMapping(value = R.id.nearby_head_image)
        public AutoAttachRecyclingImageView headImage;
        @ViewMapping(value = R.id.nearby_user_name)
        public TextView name;
        @ViewMapping(value = R.id.nearby_user_gender_image)
        public ImageView gender;
        @ViewMapping(value = R.id.nearby_user_school)
        public TextView school;
        @ViewMapping(value = R.id.nearby_user_distance)
        public TextView distance;
        @ViewMapping(value = R.id.nearby_user_list_item_divider)
        public View divider;
    }

    @Override
    public final String getTitleText() {
        return this.getResources2().getString(R.string.nearby_person_title_1);
    }
    /**
     * Builds the filter popup once; later calls do nothing while filterPopup is set.
     */
    private void initFilterPopup(){
        if (this.filterPopup == null) {
            LinearLayout mLayout = (LinearLayout) this.layoutInflater.inflate(
                    R.layout.nearby_user_filter_popupwindow, null);
            int width = Variables.screenShortSide;

            // A width and height of -1 are MATCH_PARENT, so the popup covers the screen and
            // touches on its layout reach the dismiss listener.
            this.filterPopup = new PopupWindow(mLayout, -1,-1);
            this.popupHorizontalOffset = width;
            // The popup is focusable and outside-touchable with a transparent background, so it
            // takes key input and touches outside it close it.
            this.filterPopup.setFocusable(true);
            this.filterPopup.setOutsideTouchable(true);
            this.filterPopup.setBackgroundDrawable(new ColorDrawable(this
                    .getResources2().getColor(R.color.transparent)));

            this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // Touches on the layout itself dismiss the popup and are consumed; the option rows
            // handle their own clicks.
            mLayout.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            filterPopup.dismiss();
                            return true;
                        }
                    });
            filterViews.put(0,
                    mLayout.findViewById(R.id.nearby_all_layout));
            filterViews.put(1,
                    mLayout.findViewById(R.id.nearby_male_layout));
            filterViews.put(2,
                    mLayout.findViewById(R.id.nearby_female_layout));
            filterViews.put(3,
                    mLayout.findViewById(R.id.delete_nearby_info_layout));

            // Marks the row that matches the current filter as selected.
            if (filterViews.get(findType) != null) {
                ((View) filterViews.get(findType))
                        .setSelected(true);
            }
            // Each key is copied into a final local so its click listener knows which option it
            // belongs to.
            Iterator iterator = filterViews.keySet().iterator();

            while (iterator.hasNext()) {
                final int key = ((Integer) iterator.next()).intValue();
                ((View) this.filterViews.get(key)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deselects the old filter row before findType changes, then the
                                // row for the new findType is selected below.
                                filterPopup.dismiss();
                                if (filterViews.get(findType) != null) {
                                    ((View) filterViews.get(findType))
                                            .setSelected(false);
                                }
                                // Keys 0 to 2 set the matching title and filter. Key 3 opens the
                                // erase dialog and leaves findType unchanged, so the old row is
                                // selected again.
                                if(key==0){
                                    setTitleRes(R.string.nearby_person_title_1);
                                	setFindAll();
                                }
                                else if(key == 1){
                                    setTitleRes(R.string.nearby_person_title_2);
                                	setFindMale();
                                }
                                else if(key == 2){
                                    setTitleRes(R.string.nearby_person_title_3);
                                	setFindFemale();
                                }
                                else if(key == 3){
                                	clearLocationInfoAndExit();
                                }
                                if (filterViews.get(findType) != null) {
                                    ((View) filterViews
                                            .get(findType))
                                            .setSelected(true);
                                }
                            }
                        });
            }
        }
    
    }

}
