/*
 * Shows paged search results for a keyword in a pull list, with the kind of search chosen by an
 * integer mode. start and startWithLocation pack the keyword, mode and optional coordinates into a
 * Bundle. onCreate reads them back, createContentView builds the list, the header and a hidden
 * empty view, and onAnimationStart sends the first request. setLoadingState picks the service call
 * and response handler for the mode. Each handler updates hasMore, loadedCount and the error
 * fields, then posts the adapter change and a view refresh to the application handler. onLoadMore
 * advances pageIndex and requests again in append mode.
 */
package com.meltavex.concept.android.friends.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.android.R;

public class SearchFriendResultFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {
    /**
     * Host activity captured in onCreate. Inflation, receiver registration and the response
     * callbacks all go through it, so it must be set before the view is built.
     */
    BaseActivity activity;
    /**
     * Created in createContentView. The response runnables write rows into it, and
     * SearchFriendResultFragment$6 reads its count to decide whether the empty view appears.
     */
    SearchFriendAdapter adapter;
    /**
     * Filled from error_msg when a response fails Methods.checkResponse. It is toasted only while
     * hasError is true and the text is non-empty.
     */
    String errorMessage;
    private View headerView;
    private ImageView headerIcon;
    private TextView headerText;
    private LayoutInflater layoutInflater;
    /**
     * Empty-state icon, text and container. They are inflated hidden in createContentView, and
     * SearchFriendResultFragment$6 fills them and makes them visible once a load ends with no
     * rows.
     */
    ImageView emptyIcon;
    TextView emptyText;
    View emptyView;
    private FrameLayout container;
    ScrollOverListView listView;
    /**
     * Keyword and mode are copied from the arguments in onCreate. Modes 2, 3, 4 and 6 each map to
     * a request in setLoadingState; any other value sends none.
     */
    String searchKey;
    int searchMode;
    private Button actionButton;
    /**
     * These starting values are replaced in onCreate. Bundle.getDouble returns 0.0 for a missing
     * key, so a search opened through start sends 0.0 for both coordinates.
     */
    private double latitude = 2.55E8D;
    private double longitude = 2.55E8D;
    private int retryCount;
    /**
     * Running total of rows received, increased by every response handler. The friends and page
     * handlers compare the server total against this plus the page size of 20 to set hasMore.
     */
    int loadedCount = 0;
    /**
     * One-based page number sent with each request. onLoadMore increments it before fetching, and
     * the group search sends pageIndex - 1, so its first page is 0.
     */
    private int pageIndex = 1;
    /**
     * Written by the response handlers and read by SearchFriendResultFragment$6 to show or hide
     * the list footer.
     */
    boolean hasMore = false;
    /**
     * Set only when a response fails its check. It selects the network-error empty state and
     * enables the error toast.
     */
    boolean hasError = false;
    /**
     * Wrapped around the keyword in the header and empty-state text, so the key abc appears
     * between two double quotes.
     */
    char quote = '"';
    /**
     * Registered in onCreate and unregistered in onDestroy, so it also hears a page followed on a
     * screen opened from the results while this one is paused.
     */
    private BroadcastReceiver pageFanReceiver = new SearchFriendResultFragment$7(this);

    /**
     * Opens the results screen for a keyword; a null or empty key opens nothing. A BaseActivity
     * context navigates in place, and any other context goes through
     * TerminalIAcitvity.startFragment. No coordinates are stored.
     */
    public static void start(Context context, String searchKey, int searchMode) {
        if (!TextUtils.isEmpty(searchKey)) {
            Bundle bundle = new Bundle();
            bundle.putString("search_key", searchKey);
            bundle.putInt("search_mode", searchMode);
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).navigateTo(SearchFriendResultFragment.class, bundle, null);
            } else {
                TerminalIAcitvity.startFragment(context, SearchFriendResultFragment.class, bundle);
            }
        }

    }

    /**
     * Same as start, but also stores the coordinates. The searchMode parameter is not written to
     * the Bundle.
     */
    public static void startWithLocation(Context context, String searchKey, int searchMode, double latitude, double longitude) {
        if (!TextUtils.isEmpty(searchKey)) {
            Bundle bundle = new Bundle();
            bundle.putString("search_key", searchKey);
            // a location search always runs in group mode
            bundle.putInt("search_mode", 4);
            bundle.putDouble("latitude", latitude);
            // The key is spelled longtitude here and in onCreate. The two must match, or the
            // longitude reads back as 0.0.
            bundle.putDouble("longtitude", longitude);
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).navigateTo(SearchFriendResultFragment.class, bundle, null);
            } else {
                TerminalIAcitvity.startFragment(context, SearchFriendResultFragment.class, bundle);
            }
        }
    }

    /**
     * Builds the no-results message as prefix string, quoted keyword, then suffix string.
     * SearchFriendResultFragment$6 calls it when the adapter is empty and no error was flagged.
     */
    void showKeyword(String keyword) {
        String prefix = this.getResources2().getString(R.string.search_friend_empty_text_prefix);
        String suffix = this.getResources2().getString(R.string.search_friend_empty_text_subfix);
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append(this.quote).append(keyword).append(this.quote).append(suffix);
        this.emptyText.setText(builder.toString());
    }

    /**
     * Sends the request for the current mode and page, 20 rows per page, paired with that mode's
     * response handler. append travels into the handler, so a load-more adds rows while the first
     * load replaces them. Modes 3 and 6 call the same page search, each with its own handler
     * class.
     */
    private void setLoadingState(boolean append) {
        switch(this.searchMode) {
            case 2:
                SearchFriendResultFragment$2 friendsResponse = new SearchFriendResultFragment$2(this, append);
                ServiceProvider.searchFriends(this.searchKey, friendsResponse, this.pageIndex, 20, false);
                break;
            case 3:
                SearchFriendResultFragment$3 pagesResponse = new SearchFriendResultFragment$3(this, append);
                ServiceProvider.searchPages(this.searchKey, pagesResponse, this.pageIndex, 20, false);
                break;
            case 4:
                SearchFriendResultFragment$4 groupsResponse = new SearchFriendResultFragment$4(this, append);
                // Coordinates become strings by concatenation, so 0.0 is sent as "0.0". The page
                // number is shifted to zero-based for this call.
                ServiceProvider.searchLbsGroups(groupsResponse, this.searchKey, this.latitude + "", this.longitude + "", this.pageIndex - 1, 20, false);
                break;
            case 6:
                SearchFriendResultFragment$5 pageListResponse = new SearchFriendResultFragment$5(this, append);
                ServiceProvider.searchPages(this.searchKey, pageListResponse, this.pageIndex, 20, false);
        }

    }

    private void addEmptyView() {
        this.emptyView = this.layoutInflater.inflate(R.layout.vc_0_0_1_search_friend_empty_layout, (ViewGroup)null);
        this.emptyIcon = (ImageView)this.emptyView.findViewById(R.id.search_friend_empty_icon);
        this.emptyText = (TextView)this.emptyView.findViewById(R.id.search_friend_empty_text);
        this.actionButton = (Button)this.emptyView.findViewById(R.id.search_friend_empty_btn);
        this.actionButton.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.container.addView(this.emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.actionButton.setOnClickListener(new SearchFriendResultFragment$1(this));
    }

    private void addResultHeaderView() {
        this.headerView = this.layoutInflater.inflate(R.layout.friends_common_tag_layout, (ViewGroup)null);
        this.headerIcon = (ImageView)this.headerView.findViewById(R.id.friends_common_tag_icon);
        this.headerText = (TextView)this.headerView.findViewById(R.id.friends_common_tag_text);
        this.headerIcon.setImageResource(R.drawable.friends_search_result_tag_icon);
        switch(this.searchMode) {
            case 2:
                this.headerText.setText("人人网上叫" + this.quote + this.searchKey + this.quote + "的人");
                break;
            case 3:
                this.headerText.setText("人人网上跟" + this.quote + this.searchKey + this.quote + "有关的公共主页");
                break;
            case 4:
                this.headerText.setText("人人网上跟" + this.quote + this.searchKey + this.quote + "有关的群组");
        }

        this.listView.addHeaderView(this.headerView);
    }

    private void loadFriends(boolean append) {
        SearchFriendResultFragment$2 response = new SearchFriendResultFragment$2(this, append);
        ServiceProvider.searchFriends(this.searchKey, response, this.pageIndex, 20, false);
    }

    private void loadPublicPages(boolean append) {
        SearchFriendResultFragment$3 response = new SearchFriendResultFragment$3(this, append);
        ServiceProvider.searchPages(this.searchKey, response, this.pageIndex, 20, false);
    }

    private void loadLbsGroups(boolean append) {
        SearchFriendResultFragment$4 response = new SearchFriendResultFragment$4(this, append);
        ServiceProvider.searchLbsGroups(response, this.searchKey, this.latitude + "", this.longitude + "", this.pageIndex - 1, 20, false);
    }

    private void loadPageList(boolean append) {
        SearchFriendResultFragment$5 response = new SearchFriendResultFragment$5(this, append);
        ServiceProvider.searchPages(this.searchKey, response, this.pageIndex, 20, false);
    }

    private void loadData() {
        Bundle args = this.arguments;
        this.searchKey = args.getString("search_key");
        this.searchMode = args.getInt("search_mode");
        this.latitude = args.getDouble("latitude");
        this.longitude = args.getDouble("longtitude");
    }

    private void postUpdateViews() {
        RenrenApplication.getHandler().post(new SearchFriendResultFragment$6(this));
    }

    /**
     * Builds the view tree: a FrameLayout root holding the pull list, with the empty view layered
     * over it and starting hidden, and then the flipper view. It relies on activity,
     * layoutInflater, searchKey and searchMode already being set by onCreate, because the list,
     * the inflation and the header text use them.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        this.container = (FrameLayout)inflater.inflate(R.layout.friend_fragment_root, parent, false);
        this.container.setBackgroundColor(this.getResources2().getColor(R.color.page_background));
        this.listView = new ScrollOverListView(this.activity);
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.listView.setItemsCanFocus(true);
        this.listView.setAddStatesFromChildren(true);
        this.listView.setFocusableInTouchMode(true);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setDivider(null);
        this.listView.setOnPullDownListener(this);
        this.listView.setHideHeader();
        this.headerView = this.layoutInflater.inflate(R.layout.friends_common_tag_layout, (ViewGroup)null);
        this.headerIcon = (ImageView)this.headerView.findViewById(R.id.friends_common_tag_icon);
        this.headerText = (TextView)this.headerView.findViewById(R.id.friends_common_tag_text);
        this.headerIcon.setImageResource(R.drawable.friends_search_result_tag_icon);
        // The header wording depends on the mode and quotes the keyword. Mode 6 and any other mode
        // keep the header text as inflated.
        switch(this.searchMode) {
            case 2:
                this.headerText.setText("人人网上叫" + this.quote + this.searchKey + this.quote + "的人");
                break;
            case 3:
                this.headerText.setText("人人网上跟" + this.quote + this.searchKey + this.quote + "有关的公共主页");
                break;
            case 4:
                this.headerText.setText("人人网上跟" + this.quote + this.searchKey + this.quote + "有关的群组");
        }

        // The header is added before setAdapter, which ListView required before Android 4.4.
        this.listView.addHeaderView(this.headerView);
        this.adapter = new SearchFriendAdapter(this.activity, 1);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new ListViewScrollListener(this.adapter));
        this.listView.enableAutoFetchMore(true, 1);
        this.container.addView(this.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.emptyView = this.layoutInflater.inflate(R.layout.vc_0_0_1_search_friend_empty_layout, (ViewGroup)null);
        this.emptyIcon = (ImageView)this.emptyView.findViewById(R.id.search_friend_empty_icon);
        this.emptyText = (TextView)this.emptyView.findViewById(R.id.search_friend_empty_text);
        this.actionButton = (Button)this.emptyView.findViewById(R.id.search_friend_empty_btn);
        this.actionButton.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        // Added after the list, so the FrameLayout draws it above the list when it becomes
        // visible.
        this.container.addView(this.emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The button starts GONE, and its listener acts only in mode 4.
        this.actionButton.setOnClickListener(new SearchFriendResultFragment$1(this));
        // The flipper view attached here is shown in onAnimationStart and hidden by
        // SearchFriendResultFragment$6 once a response is handled.
        this.attachFlipperView(this.container);
        return this.container;
    }

    @Override
    public final String getTitleText() {
        return this.getResources2().getString(R.string.search_result);
    }

    /**
     * Pairs with the registration in onCreate. Unregistering a receiver that was never registered
     * throws IllegalArgumentException, so the two calls must stay matched.
     */
    @Override
    public final void onDestroy() {
        if (this.pageFanReceiver != null) {
            this.activity.unregisterReceiver(this.pageFanReceiver);
        }

        super.onDestroy();
    }

    /**
     * Must run before createContentView: it sets activity and layoutInflater, registers the
     * page-follow receiver and copies the search arguments into fields. arguments is dereferenced
     * directly, so the fragment has to be opened with a Bundle, as start and startWithLocation do.
     */
    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.activity = this.getActivity();
        this.layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Broadcasts with this action carry a pageId extra, which SearchFriendResultFragment$7
        // passes to the adapter.
        IntentFilter filter = new IntentFilter("com.meltavex.concept.android.ui.becomepagefan");
        this.activity.registerReceiver(this.pageFanReceiver, filter);
        Bundle args = this.arguments;
        this.searchKey = args.getString("search_key");
        this.searchMode = args.getInt("search_mode");
        this.latitude = args.getDouble("latitude");
        this.longitude = args.getDouble("longtitude");
    }

    /**
     * The first load starts with the entry animation: it shows the flipper view, which
     * SearchFriendResultFragment$6 later hides, then requests page 1 in replace mode.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (this.hasFlipperView()) {
            this.showFlipperView();
        }

        this.setLoadingState(false);
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Called by the list when more rows are wanted. pageIndex is raised first, for example from 1
     * to 2, so the request asks for the next page, and append mode keeps the existing rows.
     */
    @Override
    public final void onLoadMore() {
        ++this.pageIndex;
        this.setLoadingState(true);
    }
}
