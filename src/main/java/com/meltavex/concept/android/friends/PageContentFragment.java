/*
 * Shows the public pages a user follows as a sectioned list with pull-down refresh. When the enter
 * animation starts, loadPages runs on a worker thread. For the own list it tries the local PageDAO
 * cache first; if that cache is empty, or a pull-down has happened, it requests the list from
 * ServiceProvider.getPageList. The response is parsed into FriendItems through the data holder,
 * the own-list cache is rewritten or cleared, and the adapter and letters are refreshed on the UI
 * thread. PageListAdapter inflates and binds page rows and section headers by view type.
 * getLayoutHolder must run before getFriendAdapter and onViewCreated, because both read
 * layoutHolder.friendListView, and onResume needs the adapter to exist already.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.PageDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

@BackTop(value = "returnTopScroll")
public class PageContentFragment extends BaseCommonFriendListFragment implements
        OnPullDownListener {

    /**
     * User whose pages are listed. 0 or Variables.userId marks the own list, which is the only
     * case that reads or writes the page cache.
     */
    long userId;

    private ViewGroup rootView;
    EmptyErrorView errorView;

    CommonFriendListLayoutHolder layoutHolder;
    CommonFriendListDataHolder dataHolder;
    PageListAdapter listAdapter;

    /**
     * Last loaded page list, from the cache or a parsed response. Worker threads replace it, and
     * the action-row slide-out animation also receives it.
     */
    protected List<FriendItem> pages = new ArrayList<FriendItem>();

    private TextView actionText;

    /**
     * While true, loadPages ignores cached pages and always requests the network.
     */
    boolean forceNetwork = false;

    // 设置userId
    private static void launch(BaseActivity activity, long userId) {

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        activity.navigateTo(PageContentFragment.class, bundle, null);
    }

    /**
     * Same fallback as onCreate. A bundle without the key yields getLong's 0, which loadPages also
     * treats as the own list.
     */
    private void readUserId(Bundle bundle) {
        if (bundle != null) {
            userId = bundle.getLong("userId");
        } else {
            userId = Variables.userId;
        }
    }

    /**
     * Uses two view types from the base getItemViewType: 0 is a page row and 1 is a section
     * header.
     */
    private class PageListAdapter extends CommonFriendListAdapter {
        private PageContentFragment fragment;

        public PageListAdapter(PageContentFragment pageFragment,
                Activity activity,
                CommonFriendListDataHolder commonFriendListDataHolder,
                CommonFriendListView commonFriendListView,
                CommonFriendListLayoutHolder commonFriendListLayoutHolder) {
            super(activity, commonFriendListDataHolder, commonFriendListView,
                    commonFriendListLayoutHolder);
        }

        /**
         * A new view gets its holder stored as the tag, so later recycling and bindItemView can
         * find it. The inherited sectionHolder must point at the current header's holder before
         * bindSectionHeader runs.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View target = convertView;
            int itemType = getItemViewType(position);

            if (target == null) {
                switch (itemType) {
                case 0:
                    target = inflater.inflate(R.layout.list_item_all_page, null);
                    CommonPageItemViewHolder itemHolder = new CommonPageItemViewHolder();
                    itemHolder.bindViews(target);
                    target.setTag(itemHolder);
                    break;
                case 1:
                    target = inflater
                            .inflate(R.layout.list_item_friend_tag, null);
                    sectionHolder = new CommonFriendListAdapter$ViewHolderSeprator(this);
                    sectionHolder.bindViews(target);
                    target.setTag(sectionHolder);
                    break;
                }
            } else {
                // For a recycled header, the tag becomes the current sectionHolder. A recycled
                // page row needs nothing here, because bindItemView reads the tag itself.
                Object tag = target.getTag();
                switch (itemType) {
                case 0:
                    if (tag instanceof CommonPageItemViewHolder) {

                    }
                    break;
                case 1:
                    if (tag instanceof CommonFriendListAdapter$ViewHolderSeprator) {
                        sectionHolder = (CommonFriendListAdapter$ViewHolderSeprator) tag;
                    }
                    break;
                }
            }

            // Binding runs for both fresh and recycled views, so each row shows the item at this
            // position.
            switch (itemType) {
            case 0:
                bindItemView(target, position);
                break;
            case 1:
                bindSectionHeader(target, position);
                break;
            }

            return target;
        }

        /**
         * If the view's tag is not a CommonPageItemViewHolder, nothing is bound and the row keeps
         * whatever it showed before.
         */
        private void bindItemView(View view, int position) {
            CommonPageItemViewHolder holder = null;
            if (view != null && view.getTag() instanceof CommonPageItemViewHolder) {
                holder = (CommonPageItemViewHolder) view.getTag();
            }

            if (holder != null) {
                final FriendItem item = getFriend(position);

                holder.titleView.setText(PinyinSearch.getDisplayName(item));

                // A new listener is set on every bind, so a recycled row opens the item it
                // currently shows.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	// The click opens the page's profile by its user id and name.
                    	UserFragment.show(context, 
                				item.getUserId(), item.getTitle2());
                    }
                });

                // The icon is made visible and the divider invisible on every bind, so recycled
                // rows do not keep a different state.
                holder.iconView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.INVISIBLE);
                // The shared count is formatted into the page_recent_fans resource string, filling
                // its placeholder with the count.
                String shareCount = String.format(context.getResources().getString(
                        R.string.page_recent_fans), item.getSharedCount());
                holder.countView.setText(shareCount);

                // The category is formatted into the page_category resource string the same way,
                // and the result is shown as the row's status text.
                String userCategory = String.format(context.getResources().getString(
                        R.string.page_category), item.getCategory());
                if (!TextUtils.isEmpty(userCategory)) {
                    holder.statusView.setText(userCategory);
                }

                // recycleImage runs before the new load. item.getTitle supplies the image URL, and
                // only a non-empty value reaches loadImage.
                holder.recycleImage();
                String titleUrl = item.getTitle();
                if (!TextUtils.isEmpty(titleUrl)) {
                    loadImage(holder.thumbnail, titleUrl);
                }
            }
        }

    }

    /**
     * Section index and list position are the same, so section 3 maps to position 3.
     */
    @Override
    public final int sectionPosition(int sectionIndex) {
        return sectionIndex;
    }

    /**
     * Uses the fragment's own inflater with no parent rather than the passed inflater and
     * container.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) this.inflater.inflate(R.layout.page_layout,
                null);
        actionText = (TextView) rootView.findViewById(R.id.action_text);
        // No host calls setAnchorView: the action row itself is what slides away with the search.
        anchorView = actionText;
        // The flipper is attached to this root, so onAnimationStart can show it before loading.
        attachFlipperView(rootView);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Methods.trace("", "--execute pageconteentfragment oncreate");
        // Same key as launch(). Without arguments, userId falls back to Variables.userId,
        // which the loader treats as the own list.
        Bundle args = getArguments();// 获取用户ID
        if (args != null) {
            userId = args.getLong("userId");
        } else {
            userId = Variables.userId;
        }
    }

    /**
     * Needs rootView from createContentView. The error view is built over the list inside that
     * root.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHolder.friendListView.setOnPullDownListener(this);
        errorView = new EmptyErrorView(activity, rootView,
                layoutHolder.friendListView);

        actionText.setText(R.string.friend_request_title);
        // Tapping the action row filters the search by the friend_request_title text and slides
        // the list out. needsRefresh makes the next onResume slide the view back in.
        actionText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                needsRefresh = true;
                SearchFriendManager.getInstance().filterFriends(
                        getActivity().getResources().getString(R.string.friend_request_title));
                SearchFriendAnimationUtil.slideOutWithList(activity, getView(),
                        anchorView, 1, pages
                                );
            }
        });
    }

    /**
     * Created once, on first call. It reads layoutHolder.friendListView, so getLayoutHolder must
     * have run first.
     */
    @Override
    public final CommonFriendListAdapter getFriendAdapter() {
        if (listAdapter == null) {
            listAdapter = new PageListAdapter(this, activity, dataHolder,
                    layoutHolder.friendListView, layoutHolder);
        }
        return listAdapter;
    }

    /**
     * Lazily created and then shared with the adapter and the pull-down list.
     */
    @Override
    public final CommonFriendListLayoutHolder getLayoutHolder() {
        if (layoutHolder == null) {
            layoutHolder = new CommonFriendListLayoutHolder();
        }
        return layoutHolder;
    }

    /**
     * Lazily created. It parses responses, holds the shown friends and tracks search state.
     */
    @Override
    public final CommonFriendListDataHolder getDataHolder() {
        if (dataHolder == null) {
            dataHolder = new CommonFriendListDataHolder();
        }
        return dataHolder;
    }

    /**
     * PinyinUtils.init runs before setFriends. If parseFriends returns null, pages becomes null
     * and the data holder keeps its previous list.
     */
    private void setPagesFromJson(JsonArray array) {
        // pages is replaced even when the result is empty, and the data holder takes the list
        // too, so an empty reply empties the shown list.
        pages = dataHolder.parseFriends(array, 1);
        PinyinUtils.init();
        if (pages!= null) {
            dataHolder.setFriends(pages);
        }
    }

    /**
     * The cache read, the source decision and the request all start off the UI thread. UI changes
     * go through refreshList, loadData, hideErrorState and the list view calls.
     */
    private void loadPages() {
        new Thread() {
            @Override
            public void run() {
                // Only the own list (userId 0, or the Variables.userId fallback from
                // onCreate) is read from the local page cache. Any other userId always goes to the
                // network.
                if (userId == 0 || userId == Variables.userId) {
                    try {
                        // Its return value is unused, and the static PageDAO.getPages follows it.
                        // If getDAO throws, getPages is skipped and pages keeps its previous
                        // value.
                        DAOFactory.getInstance().getDAO(DAOTYPE.PAGE);
                        pages = (ArrayList<FriendItem>) PageDAO.getPages(activity);
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }
                }
                // forceNetwork is set only by a pull-down and never cleared here. After the first
                // pull-down, every later load skips the cache, including loads from
                // onAnimationStart.
                if (!forceNetwork && pages != null && pages.size() > 0) {
                    Methods.trace("", "--get page from db size=="
                            + pages.size());
                    dataHolder.setFriends(pages);
                    refreshList();
                } else {

                    Methods.trace("", "------get page from network ==");
                    INetResponse profileResponse = new INetResponse() {

                        @Override
                        public final void onResponse(INetRequest request,
                                JsonValue response) {
                            String log = "getPageFromNet response = " + response.toJsonString();
                            // A response that is not a JsonObject only stops the pull-down
                            // spinner; the list and the cache stay as they were.
                            if (response instanceof JsonObject) {
                                JsonObject jo = (JsonObject) response;
                                // Both the success path and the error path below end in
                                // refreshList.
                                if (Methods.checkResponse(request, jo)) {
                                    JsonArray array = jo.getJsonArray("page_list");
                                    // A non-empty page_list hides the error view and rebuilds the
                                    // list. For the own list, it also replaces the cache on a
                                    // separate thread using the pages parsed from this
                                    // response.
                                    if (array != null && array.size() > 0) {
                                        hideErrorState();
                                        setPagesFromJson(array);//网络获取
                                        if (userId == 0 || userId == Variables.userId) {
                                            // 在后台线程中用新数据替换缓存
                                            final List<FriendItem> pagesToStore = pages;
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        DAOFactory
                                                                .getInstance()
                                                                .getDAO(
                                                                        DAOTYPE.PAGE);
                                                    } catch (NotFoundDAOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The cache is cleared before inserting, so it ends
                                                    // up holding exactly this response's pages rather
                                                    // than a merge with older rows.
                                                    PageDAO.clearPages(activity);
                                                    PageDAO.insertPages(pagesToStore, activity);
                                                }
                                            }.start();
                                        }
                                    } else {
                                        // An empty or missing page_list shows the empty-page
                                        // message through loadData. For the own list the cache is
                                        // cleared, so the next load cannot show stale cached
                                        // pages.
                                        setPagesFromJson(array);
                                        loadData();
                                        try {
                                            DAOFactory
                                                    .getInstance()
                                                    .getDAO(
                                                            com.meltavex.concept.android.dao.DAOFactory.DAOTYPE.PAGE);
                                        } catch (NotFoundDAOException e) {
                                            e.printStackTrace();
                                        }
                                        if (userId == 0 || userId == Variables.userId) {
                                            PageDAO.clearPages(activity);
                                        }
                                    }

                                    // Ends the pull-down animation once the result, empty or not,
                                    // has been applied.
                                    layoutHolder.friendListView.refreshComplete();
                                } else {
                                    // A response that fails checkResponse leaves pages, the list
                                    // and the cache unchanged, apart from the error handling.
                                    showRequestError(jo);
                                }
                                refreshList();
                            } else {
                                layoutHolder.friendListView.refreshComplete();
                            }
                        }
                    };
                    // The request completes asynchronously; all handling happens in
                    // profileResponse.
                    ServiceProvider.getPageList(userId, profileResponse,
                            1, 2000, false);

                }
            }
        }.start();
    }
    /**
     * 刷新好友列表
     */
    private void refreshList() {
        // Callers run on worker threads, so the adapter reload and letter update are posted to the
        // UI thread.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // The adapter reloads first. If a search is active, it is re-run with an empty
                // key, then the section letters are updated.
                listAdapter.reload(); //更新好友列表
                if (dataHolder.isSearching()) {
                    dataHolder.searchFriend("");
                }
                updateLetters();
            }
        });
    }

    /**
     * Called from the empty-response branch. It clears the adapter's section and extra keys before
     * the empty view is shown.
     */
    public final void loadData() { // 空页面处理
        // Clearing the section keys and showing the empty view are both posted to the UI
        // thread.
        this.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                listAdapter.sectionKeys.clear();
                listAdapter.extraKeys.clear();
                errorView.showError(R.drawable.ic_empty_page_icon, "暂时没有关注的公共主页");
            }
        });
    }

    /**
     * Called before a non-empty response is applied, so an empty view shown earlier disappears.
     */
    public final void hideErrorState() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                errorView.hide();
            }
        });
    }

    /**
     * View that slides with the search animation. createContentView sets it to the action row, and
     * setAnchorView can replace it.
     */
    View anchorView;

    public final void setAnchorView(ViewGroup anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The flipper is shown before the load starts, if one was attached in createContentView.
        if (hasFlipperView()) {
            showFlipperView();
        }
        // The load starts with the enter animation, not in onCreate or onResume.
        loadPages();
    }

    /**
     * error_msg is read on the calling thread. On the UI thread, an expired session shows the 403
     * description in the list; any other error shows a toast and ends the refresh.
     */
    public final void showRequestError(final JsonObject object) {
        final String msg = object.getString("error_msg");
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (Methods.isSessionExpired(object)) {
                    layoutHolder.friendListView
                            .refreshError(getActivity().getResources().getString(
                                    R.string.http_status_403_description));
                } else {
                    Methods.showToast(msg, false);
                    layoutHolder.friendListView.refreshComplete();
                }
                if (!forceNetwork) {
                    Methods.isSessionExpired(object);
                }
            }
        });

    }

    /**
     * Set by an action-row tap and consumed once in onResume, which then slides the view back in.
     */
    private boolean needsRefresh = false;

    /**
     * Every pull-down sets forceNetwork and reloads, so the result always comes from the network.
     */
    @Override
    public final void onRefresh() {
        forceNetwork = true;
        loadPages();
    }

    /**
     * Pulling up loads nothing; no paging is done here.
     */
    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onResume() {
        // The adapter reloads before super.onResume, so listAdapter must already exist from
        // getFriendAdapter.
        listAdapter.reload();
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            SearchFriendAnimationUtil.slideInView(activity, getView(),
                    anchorView);
        }
    }

    /**
     * The title comes from the instant_message string resource.
     */
    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.instant_message);
    }

}
