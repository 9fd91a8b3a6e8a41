/*
 * Lists people from the phone contacts who can be invited, loaded page by page from the server.
 * createContentView2 builds the list, adapter, count views and empty view, and reads the contact
 * array. onViewCreated shows the loading flipper, and onAnimationStart sends the first request
 * through loadContactFriends. Its reply is handled on the UI thread: on a refresh the list is
 * replaced, and on later pages it is extended. The count text and the load-more footer are updated
 * from the server total. onLoadMore drives paging through pageIndex and refreshing, and buildState
 * (also run from onDestroy) releases the list, adapter and contact data.
 */
package com.meltavex.concept.android.friends.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.contact.Contact;
import com.meltavex.concept.android.contact.ContactManager;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.loginfree.LoginFreeFactory;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * @Name: 到通信录添加好友
 */
@BackTop(value = "returnTopScroll")
public class InviteContactToFriendsFragment extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener {

    /**
     * Items per request; also the step used when deciding whether another page remains after a
     * reply.
     */
    private static int PAGE_SIZE = 50;
    private static int INITIAL_PAGE = 1;
    private static int REFRESH_MODE_REFRESH = 2;


    //控件
    private Activity activity;
    /**
     * Set in createContentView2 and set to null by buildState; returnTopScroll and scrollListToTop
     * check for null before using it.
     */
    ScrollOverListView listView;
    /**
     * Starts at INITIAL_PAGE and is only incremented, in onLoadMore before each further request;
     * it is never reset.
     */
    private int pageIndex = INITIAL_PAGE;
    GetFriendsAdapter adapter;
    Resources resources;
    ImageView countIcon;
    TextView countText;
    boolean refreshing;
    EmptyErrorView emptyView;                   //空态
    FrameLayout rootView;

    //辅助变量
    private boolean hasRequested = false; //标记，是否已经首次加载过。首次加载时，需要将手机通讯录中所有待测试的号码都传出，第二页起不需要再传号码
    private ContactManager contactManager;
    /**
     * Sent with every request; it is empty when Variables.phoneNumber is null at construction, and
     * buildState sets it to null.
     */
    private String keyword = ((Variables.phoneNumber == null) ? "" : Variables.phoneNumber);
    /**
     * Read from ContactManager in createContentView2 and sent only with the first request;
     * buildState drops it.
     */
    private Contact[] contacts;

    //Data
    protected ArrayList friendList = new ArrayList();         // 好友列表


    private static void launch(BaseActivity activity) {
        activity.navigateTo(InviteContactToFriendsFragment.class, null, null);
    }

    private void setListView(ScrollOverListView listView) {
        this.listView = listView;
    }

    /**
     * Converts each JSON object with LoginFreeFactory.createPhoneItem, skips objects for which it
     * returns null, and appends the rest to friendList. The adapter is then given the whole list,
     * so earlier pages stay visible. A null array changes nothing.
     */
    private void appendFriends(JsonArray friendArray) {

        if (friendArray != null) {

            JsonObject[] friendResult = new JsonObject[friendArray.size()];

            friendArray.copyInto(friendResult);
            for (JsonObject obj : friendResult) {
                if (LoginFreeFactory.createPhoneItem(obj) != null) {
                    friendList.add(LoginFreeFactory.createPhoneItem(obj));
                }

            }
            adapter.setItems(friendList);
        }

    }

    /**
     * Jumps to the first row; does nothing after buildState has set listView to null.
     */
    private void scrollListToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Sends one page request for pageIndex and handles the reply on the UI thread. A valid result
     * fills or extends the list. An expired session shows the default error only if nothing is
     * loaded yet, and any other failure shows the network error.
     */
    private void loadContactFriends() {

        INetResponse friendsListener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏之前还没有去掉的
                        emptyView.hide();

                        // A reply that is not a JsonObject changes nothing except the flipper
                        // below.
                        if (response instanceof JsonObject) {
                            JsonObject result = (JsonObject) response;
                            if (Methods.checkResponse(request, result)) {
                                // refreshing is true only for the first load (set in
                                // onViewCreated) and false after onLoadMore, so a refresh
                                // replaces the list and paging appends to it.
                                if (refreshing) {
                                    clearFriends();
                                }
                                listView.refreshComplete();
                                // currentCount is read before this page is appended. Example with
                                // count 120: after the refresh clear it is 0 and 120 > 50 shows
                                // the footer. On the second page it is 50 and 120 > 100 keeps the
                                // footer. On the third page it is 100 and 120 > 150 fails, so the
                                // footer is hidden.
                                int currentCount = (friendList == null) ? 0 : friendList
                                        .size();
                                // more pages remain while the total exceeds the loaded items plus one page
                                final boolean loadState = result.getNum("count") > currentCount + PAGE_SIZE;
                                setLoadingState(loadState);

                                JsonArray friendArray = result.getJsonArray("friend_list");

                                // The count line shows the server's total, not the number of rows
                                // on screen.
                                if (friendArray != null && friendArray.size() > 0) {
                                    countText.setVisibility(View.VISIBLE);
                                    countIcon.setVisibility(View.VISIBLE);
                                    countText.setText(resources.getString(R.string.contact_can_invite, result.getNum("count")));
                                    appendFriends(friendArray);
                                }

                                // 没有获取到朋友
                                if (friendList != null && friendList.size() == 0) {
                                    countIcon.setVisibility(View.GONE);
                                    countText.setVisibility(View.VISIBLE);
                                    countText.setText(resources.getString(R.string.contact_no_can_invite));
                                    // The stub inside rootView is inflated and becomes the list's
                                    // empty view, and the adapter is removed so only that view
                                    // shows.
                                    ViewStub inflater = (ViewStub) rootView.findViewById(R.id.group_newcomer_empty_layout_stub);
                                    inflater.inflate();
                                    listView
                                            .setAdapter(null);
                                    listView
                                            .setEmptyView(inflater);
                                    setLoadingState(false);
                                }
                            } else if (Methods.isSessionExpired(result)) {
                                // Rows already loaded stay on screen; the default error replaces
                                // the list only when nothing was loaded.
                                if (friendList != null && friendList.size() == 0) {
                                    countText.setVisibility(View.GONE);
                                    countIcon.setVisibility(View.GONE);
                                    emptyView.showDefaultError();
                                }
                                setLoadingState(false);
                            } else {
                                // Any other failed reply shows the network error image and text,
                                // even when rows are already listed.
                                countText.setVisibility(View.VISIBLE);
                                countText.setText(resources.getString(R.string.contact_no_can_invite));
                                countIcon.setVisibility(View.GONE);
                                emptyView.showErrorRes(R.drawable.color_tips_network_error, R.string.all_tips_network_error);
                                setLoadingState(false);
                            }
                        }
                        // Runs for every reply, including ones that are not JsonObjects, so the
                        // first-load spinner is taken down whatever arrives.
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                    }
                });
            }
        };


        // Both branches ask for the same page with the same arguments. Only the first request
        // carries the contact array, and hasRequested is set after it is sent, so later pages pass
        // null instead.
        if (hasRequested) {
            ServiceProvider
                    .getContactFriends(null, pageIndex,
                            PAGE_SIZE, INITIAL_PAGE, keyword, 0,
                            friendsListener, 10100, REFRESH_MODE_REFRESH);
        } else {//如果第一次加载，需要传入联系人所有的电话号码，否则不传
            ServiceProvider
                    .getContactFriends(contacts, pageIndex,
                            PAGE_SIZE, INITIAL_PAGE, keyword, 0,
                            friendsListener, 10100, REFRESH_MODE_REFRESH);
            hasRequested = true;
        }
    }

    // 清除所有数据
    private void clearFriends() {
        // Empties friendList in place and hands it to the adapter again, so a refresh reply
        // replaces the old rows instead of following them.
        if (friendList != null) {
            friendList.clear();
        }

        if (friendList != null && adapter != null) {
            adapter.setItems(friendList);
        }
    }

    @Override
    public final void onDestroy() {
        // Runs once the page is left for good. buildState releases the list and adapter and nulls
        // listView.
        buildState();
    }

    /**
     * Repeats the orientation rule from createContentView2: landscape sets adapter.isLoading false
     * and portrait sets it true. Any other orientation value leaves it as it was.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.notifyDataSetChanged();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                adapter.isLoading = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                adapter.isLoading = true;
                break;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The request itself is not sent here; onAnimationStart sends it under the same
        // isNetworkAvailable check. refreshing is set first so that first response clears the list.
        if (Methods.isNetworkAvailable(activity, false)) {
            refreshing = true;
            runOnUiThread2(new Runnable() {
                public void run() {
                    if (hasFlipperView()) {
                        showFlipperView();
                        emptyView.hide();
                    }
                }
            });
        } else if (friendList != null && friendList.size() == 0) {
            // 没有网络请求
            emptyView.showDefaultError();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);

        // Checked again here; without network no request is sent, and the error shown in
        // onViewCreated for an empty list stays.
        if (Methods.isNetworkAvailable(activity, false)) {
            loadContactFriends();
        }
    }


    /**
     * Shows or hides the list footer that offers more rows. The work is posted to the UI thread
     * because this is called from the reply runnable and from buildState.
     */
    protected final void setLoadingState(final boolean enable) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    listView.setShowFooter();
                } else {
                    listView.setHideFooter();
                }
            }
        });
    }

    //主体
    @Override
    protected final View createContentView2(LayoutInflater inflater,
                                            ViewGroup container, Bundle savedInstanceState) {
        // activity and resources are set only here and are read later by getTitleText,
        // createRightView and the reply handler, so those depend on this method having run.
        activity = getActivity();
        resources = getResources2();
        contactManager = ContactManager.getInstance(activity);
        // The contact array is captured once here; the first request sends it.
        contacts = contactManager.getContacts();

        rootView = (FrameLayout) inflater.inflate(
                R.layout.group_newcomer_magnet_fragement_second, container,
                false);
        countText = (TextView) rootView.findViewById(R.id.countText);
        countIcon = (ImageView) rootView.findViewById(R.id.countIcon);

        listView = (ScrollOverListView) rootView.findViewById(R.id.scrollListViewId);
        // With the header hidden, pull-down is never offered, which is why onRefresh is empty;
        // only load-more drives paging.
        listView.setHideHeader();
        listView.setOnPullDownListener(this);

        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);

        adapter = new GetFriendsAdapter(activity, this);
        listView.setAdapter(adapter);


        // The flipper is attached before the empty view is built; onViewCreated shows it and the
        // reply handler hides it.
        attachFlipperView(rootView);
        emptyView = new EmptyErrorView(activity, rootView, listView);

        // isLoading follows orientation: false in landscape and true otherwise.
        // onConfigurationChanged keeps it in step later.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.isLoading = false;
        } else {
            adapter.isLoading = true;
        }

        return rootView;
    }

    @Override
    public final void buildState() {
        // Teardown order: hide the footer, empty friendList and release the adapter. Then detach
        // the adapter from the list, clear row tags and drop listView, contacts and keyword.
        setLoadingState(false);
        if (friendList != null) {
            friendList.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (listView != null) {
            listView.setAdapter(null);
            // Tags on the rows still attached are cleared so they hold no references once the list
            // is dropped.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                view.setTag(null);
            }
            listView = null;
        }

        contacts = null;
        keyword = null;

    }

    //创建右按钮
    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // Reads resources, so createContentView2 must have run before the title bar asks for this
        // view.
        View rightView = TitleBarUtils.createTextButton(context,
                resources.getString(R.string.contact_finish));
        rightView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // goBack is called twice per click, so one click steps back twice rather than
                // once.
                getActivity().goBack();
                getActivity().goBack();
            }
        });
        return rightView;
    }

    @Override
    public final String getTitleText() {
        return resources.getString(R.string.contact_title);
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        // pageIndex moves first, so the request asks for the following page. Clearing refreshing
        // makes its reply append instead of replace.
        pageIndex++;
        refreshing = false;
        loadContactFriends();
    }

    /**
     * Returns null once buildState has run.
     */
    public final ListView getListView(){
        return listView;
    }

    @ProguardKeep
    public void returnTopScroll(){
        // listView is null after buildState, so this does nothing once the page is left for good.
        if (listView != null){
            listView.scrollToTop();
        }
    }
}
