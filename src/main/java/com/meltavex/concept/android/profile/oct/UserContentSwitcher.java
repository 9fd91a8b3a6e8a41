/*
 * Manages the content area under a profile. switchTab points the shared list at the visitors,
 * friend-feed or more-options adapter, each wrapped by the fragment, and requests data when that
 * tab's cached list is empty. Replies arrive through the two INetResponse fields, which post their
 * work to the application handler, fill feedList or visitorList and notify the adapter. feedPage
 * links the calls: each successful feed reply advances it, refresh resets it to 1, and
 * loadMoreOfCurrentTab requests whatever page it holds.
 */
package com.meltavex.concept.android.profile.oct;

import com.meltavex.concept.android.profile.ListViewForCover;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsfeedAdapter;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.TestFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Drives one ListViewForCover by swapping its adapter per tab. Loaded lists are kept across switches,
 * so returning to a tab shows the cached rows and requests data only while its list is empty.
 */
public class UserContentSwitcher {

    /**
     * Starts with no tab selected, so the first switchTab call builds its tab.
     */
    int currentTab = -1;
    //newsfeed相关
    int feedPage = 1;
    /**
     * Created on the first switch to the feed tab and kept, so its rows survive tab changes.
     */
    NewsfeedAdapter newsfeedAdapter;

    RelactionsAdapter relactionsAdapter;

    TestFragment fragment;
    private BaseActivity activity;

    private long uid;
    /**
     * The one list every tab draws into; each switch replaces its adapter.
     */
    ListViewForCover listView;

    public UserContentSwitcher(long uid, TestFragment fragment, BaseActivity activity, ListViewForCover listView) {
        super();
        this.uid = uid;
        this.fragment = fragment;
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Cached feed rows; while empty, showing the feed tab requests page feedPage.
     */
    ArrayList feedList = new ArrayList();
    boolean loading = false;

    /**
     * Cached visitors; filled only by a successful, non-empty visitor reply.
     */
    ArrayList visitorList = new ArrayList();

    //load friends feed
    private void loadNewsfeed() {
        // Same steps as the feed branch of switchTab, but without touching currentTab.
        if (newsfeedAdapter == null) {
            newsfeedAdapter = new NewsfeedAdapter(activity, listView, fragment);
        }
        listView.setAdapter(fragment.wrapAdapter(newsfeedAdapter));
        newsfeedAdapter.setEventsAndNotify(feedList);
        if (feedList != null && feedList.size() == 0) {
            fragment.updateLoadingView();
            ProfileDataHelper.requestFriendFeed(uid, feedPage, 20, feedResponse, false);
        } else {
            fragment.setLoadingVisible(false);
        }
    }

    //load "最近来访"
    private void loadVisitors() {
        // Same steps as the visitors branch of switchTab, but without touching currentTab.
        if (relactionsAdapter == null) {
            relactionsAdapter = new RelactionsAdapter(activity, uid);
        }

        listView.setAdapter(fragment.wrapAdapter(relactionsAdapter));
        relactionsAdapter.setData(visitorList, 0);

        if (visitorList != null && visitorList.size() == 0) {
            fragment.updateLoadingView();
            ProfileDataHelper.requestPagedFeed(uid, 1, 10, visitorResponse, false);
        } else {
            fragment.setLoadingVisible(false);
        }
        // Visitors are requested as a single page of 10, so the paging footer is hidden; the call
        // is posted to the application handler rather than made inline.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listView.setHideFooter();
            }
        });
    }

    //load "更多"
    private void loadMoreOptions() {
        // The menu needs no request, so the loading view is hidden first; titles and listeners are
        // read from the fragment on each call.
        fragment.setLoadingVisible(false);
        if(moreOptionsAdapter == null) {
            moreOptionsAdapter = new MoreOptiosAdapter(activity);
        }
        listView.setAdapter(fragment.wrapAdapter(moreOptionsAdapter));
        moreOptionsAdapter.updateItems(fragment.menuTitles, fragment.menuListeners);
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listView.setHideFooter();
            }
        });

    }

    public final void refresh() {
        // A refresh reloads the newsfeed from page 1, so the reply replaces the list.
        if (currentTab == TAB_TYPE.NEWSFEED) {
            feedPage = 1;
        }
        // Only the feed tab reacts; on other tabs refresh does nothing.
        loadMoreOfCurrentTab();
    }

    private MoreOptiosAdapter moreOptionsAdapter;

    public final void switchTab(int tabId) {
        // Only a tab change does work; passing the current tab leaves the list
        // untouched.
        if (tabId != currentTab) {
            // currentTab is updated before the switch, so an id with no branch, such as RESERVED,
            // is still recorded while the list keeps its old adapter.
            currentTab = tabId;

            switch (tabId) {
                case TAB_TYPE.VISITORS:
                    if (relactionsAdapter == null) {
                        relactionsAdapter = new RelactionsAdapter(activity, uid);
                    }

                    listView.setAdapter(fragment.wrapAdapter(relactionsAdapter));
                    // The count passed here is 0, while the reply handler passes 100;
                    // RelactionsAdapter puts that number in its title when visitors are cached and
                    // forwards it to the visitor page.
                    relactionsAdapter.setData(visitorList, 0);
                    // Cached visitors are shown without a new request; an empty cache requests
                    // page 1 with 10 items.
                    if (visitorList != null && visitorList.size() == 0) {
                        fragment.updateLoadingView();
                        ProfileDataHelper.requestPagedFeed(uid, 1, 10, visitorResponse, false);
                    } else {
                        fragment.setLoadingVisible(false);
                    }
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setHideFooter();
                        }
                    });

                    break;
                case TAB_TYPE.NEWSFEED:
                    if (newsfeedAdapter == null) {
                        newsfeedAdapter = new NewsfeedAdapter(activity, listView, fragment);
                    }
                    listView.setAdapter(fragment.wrapAdapter(newsfeedAdapter));
                    newsfeedAdapter.setEventsAndNotify(feedList);
                    // Cached rows are shown without reloading; an empty cache requests page
                    // feedPage with 20 items, which is already 2 if an earlier page-1 reply
                    // brought no rows.
                    if (feedList != null && feedList.size() == 0) {
                        fragment.updateLoadingView();
                        ProfileDataHelper.requestFriendFeed(uid, feedPage, 20, feedResponse, false);
                    } else {
                        fragment.setLoadingVisible(false);
                    }
                    break;
                case TAB_TYPE.MORE_OPTIONS:
                    fragment.setLoadingVisible(false);
                    if (moreOptionsAdapter == null) {
                        moreOptionsAdapter = new MoreOptiosAdapter(activity);
                    }
                    listView.setAdapter(fragment.wrapAdapter(moreOptionsAdapter));
                    moreOptionsAdapter.updateItems(fragment.menuTitles, fragment.menuListeners);
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setHideFooter();
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the page held in feedPage; after the first reply it is 2, so the next call appends
     * page 2.
     */
    public final void loadMoreOfCurrentTab() {
        switch (currentTab) {
            case TAB_TYPE.NEWSFEED:
                //refresh newsfeed
                fragment.updateLoadingView();
                ProfileDataHelper.requestFriendFeed(uid, feedPage, 20, feedResponse, false);
                break;

            default:
                break;
        }
    }

    /**
     * Repeats the feed request made by loadMoreOfCurrentTab, whatever tab is current.
     */
    private void reloadFeedPage() {
        fragment.updateLoadingView();
        ProfileDataHelper.requestFriendFeed(uid, feedPage, 20, feedResponse, false);
    }

    private INetResponse feedResponse = new INetResponse() {
        @Override
        public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
            final JsonObject object = (JsonObject) jsonValue;
            // Methods.handleError decides success; only then is the list parsed and the page
            // advanced.
            if (Methods.handleError(object, false)) {
                JsonArray jsonArray = object.getJsonArray("feed_list");

                // A has_more value of 1 means another page exists and shows the footer; any other
                // value hides it.
                final boolean hasMore = (object.getNum("has_more") == 1);
                final JsonArray array = jsonArray;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the cached rows and later pages are appended; feedPage
                        // then points at the next page to ask for, e.g. 1 becomes 2 after a
                        // refresh.
                        if (feedPage == 1) {
                            feedList.clear();
                        }
                        feedPage++;
                        feedList.addAll(fragment.parseNewsfeed(array));
                        //由此判断是否还有分页
                        if (hasMore) {
                            listView.setShowFooter();
                        } else {
                            listView.setHideFooter();
                        }
                        // A reply that arrives after switching away still updates feedList, and
                        // the adapter is notified whenever it exists.
                        if (newsfeedAdapter != null) {
                            newsfeedAdapter.setEventsAndNotify(feedList);
                        }

                        loading = false;
                        if (listView != null) {
                            listView.finishLoadMore();
                            listView.resetRefreshDelayed();
                            if (loading) {
                                Methods.stopSoundIfPlaying();
                            }
                        }
                    }
                });

            } else {
                // On failure feedList and feedPage stay as they were; the adapter redraws, the
                // refresh state is reset and the footer is hidden.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean noError = !ServiceProvider.isErrorResponse(object);
                        boolean sessionExpired = Methods.isSessionExpired(object);
                        if (newsfeedAdapter != null) {
                            newsfeedAdapter.notifyDataSetChanged();
                        }
                        if (listView != null) {
                            listView.resetRefreshDelayed();
                        }
                        listView.setHideFooter();
                    }
                });
            }
        }
    };

    private INetResponse visitorResponse = new INetResponse() {
        @Override
        public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
            final JsonObject object = (JsonObject) jsonValue;
            fragment.updateLoadingView();
            // Parsing happens before posting; only the posted block changes visitorList.
            final ArrayList list = ProfileDataHelper.parseVisitors(object);

            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A failed check or an empty result keeps the old visitorList, so an empty
                    // cache stays empty and the next switch to visitors requests again.
                    if (Methods.checkResponse(request, object) && list.size() > 0) {
                        visitorList.clear();
                        visitorList.addAll(list);
                        // If another tab is showing, the data waits in visitorList and is applied
                        // by the next switchTab to visitors.
                        if (currentTab == TAB_TYPE.VISITORS) {
                            relactionsAdapter.setData(visitorList, 100);
                        }
                    }
                }
            });

        }
    };

    /**
     * Tab ids accepted by switchTab; RESERVED has no branch there, and only NEWSFEED responds to
     * loadMoreOfCurrentTab and refresh.
     */
    public interface TAB_TYPE {
        int VISITORS = 0;
        int RESERVED = 1;
        int NEWSFEED = 2;
        int MORE_OPTIONS = 3;
    }
}
