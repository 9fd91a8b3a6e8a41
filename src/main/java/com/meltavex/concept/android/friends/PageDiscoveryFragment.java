/*
 * Screen listing suggested public pages, loaded twenty at a time from
 * ServiceProvider.discoverPages. onCreate keeps the activity, and createContentView builds the
 * list, header, adapter and error view. The opening animation starts the first load; after that,
 * pull-down calls onRefresh and reaching the list end calls onLoadMore. Each request gets a
 * PageDiscoveryFragment$2 callback that writes items and hasMore here and posts list updates back,
 * which is why these package-visible fields are shared with the helper classes. A tap on the
 * search box sets searchRequested, and onResume uses it to slide the page back in.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

public class PageDiscoveryFragment  extends BaseFragment implements ScrollOverListView.OnPullDownListener{
    private View headerView;
    private ImageView headerIcon;
    private TextView headerText;
    private LayoutInflater layoutInflater;
    BaseActivity activity;
    ScrollOverListView listView;
    private TextView searchTextView;  // 搜索框TextView
    boolean searchRequested = false;  //当前页面点击了搜索框
    View containerView;
    ArrayList items = new ArrayList();

    private int pageNumber = 1; // 默认从第一页开始获取数据
    boolean hasMore = false;

    static ArrayList parseFriends(JsonArray jsonArray) {
        // The array is copied out first so the loop works on plain JsonObject values; an empty
        // array gives an empty list.
        JsonObject[] jsons = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(jsons);
        ArrayList friends = new ArrayList();

        for (JsonObject jsonObject : jsons) {
            FriendItem item = FriendFactory.parseFanPage(jsonObject);
            // Entries that FriendFactory.parseFanPage cannot turn into an item come back null and
            // are dropped, so the result may be shorter than page_list.
            if (item != null) {
                friends.add(item);
            }
        }

        return friends;
    }
    PageDiscoveryFragment$PageDiscoveryListAdapter adapter;

    private int pendingLoads;
    EmptyErrorView emptyErrorView;
    private void loadPage( final boolean refresh, boolean append) {
        // Any load that is not an append starts again from page 1. onLoadMore has already advanced
        // pageNumber before it calls this method.
        if (!append) {
            pageNumber = 1;
        }
        // The callback constructor takes (refresh, append) but receives (append, refresh), so its
        // refresh field is true for load-more and its append field is true for pull-down, which is
        // how $2 and its runnables read them. The page size of 20 matches the threshold that $2
        // uses for hasMore.
        ServiceProvider.discoverPages(new PageDiscoveryFragment$2(this, append, refresh), pageNumber, 20,false);
    }

    private void initViews(ViewGroup p_rootView) {
        searchTextView = (TextView) p_rootView.findViewById(R.id.searchtextview);
        listView = (ScrollOverListView) p_rootView.findViewById(R.id.listview);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        // The header is added before setAdapter, as ListView on older Android versions requires.
        headerView = layoutInflater.inflate(R.layout.page_list_header, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.headericon);
        headerText = (TextView) headerView.findViewById(R.id.headertext);
        headerIcon.setImageResource(R.drawable.add_favorite_ico);
        headerText.setText("你可能感兴趣的公共主页");
        listView.addHeaderView(headerView);

        adapter = new PageDiscoveryFragment$PageDiscoveryListAdapter(this, activity);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListViewScrollListener(adapter));
        listView.enableAutoFetchMore(true, 1);

        // 设置 下拉刷新，翻页
        listView.setOnPullDownListener(this);

        emptyErrorView= new EmptyErrorView(activity, p_rootView, this.listView);
        searchTextView.setText(R.string.default_search_entry);

        searchTextView.setOnClickListener(new PageDiscoveryFragment$1(this));
    }

    private void loadData() {
        // Inflates and adds the same header that initViews builds, so each call adds one more
        // header row above the list.
        headerView = layoutInflater.inflate(R.layout.page_list_header, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.headericon);
        headerText = (TextView) headerView.findViewById(R.id.headertext);
        headerIcon.setImageResource(R.drawable.add_favorite_ico);
        headerText.setText("你可能感兴趣的公共主页");
        listView.addHeaderView(headerView);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        layoutInflater = inflater;
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.page_discovery_layout, container, false);
        initViews(rootView);
        attachFlipperView(rootView);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final void bindTitleBar(ViewGroup container) {
        this.containerView = container;
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.page_discovery);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Shows the loading flipper, which the response runnables hide again, and then requests
        // page 1 as a first load with both flags false.
        if (hasFlipperView()) {
            showFlipperView();
        }

        loadPage(false,false);
    }

    @Override
    public final void onRefresh() {
        loadPage(true,false);
    }

    @Override
    public final void onLoadMore() {
        // Advanced before the request so that loadPage asks for the next page; for example, after
        // page 1, reaching the list end requests page 2.
        pageNumber += 1;
        loadPage(false,true);
    }

    public static void openFragment(Context context) {
        // Any other kind of Context is ignored and nothing opens.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(
                    PageDiscoveryFragment.class, null, null);
        }
    }

    @Override
    public final void onResume() {
        // Cleared first so the slide-in runs once per trip to search, not on every later resume.
        if (searchRequested) {
            searchRequested = false;

            SearchFriendAnimationUtil.slideInView(activity, view,
                    containerView);
        }
        super.onResume();
    }


}
