/*
 * Applies a successful news-feed page. It marks access as granted, advances pageIndex, and appends
 * the built events to feedEvents. It passes hasMore to setLoadingState and, when an adapter
 * exists, shows either the feed-empty view or no empty view. It then finishes load-more and resets
 * the refresh state on the list view.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonArray;

class UserFragment$35$2 implements Runnable {
        private boolean hasMore;
        private JsonArray feeds;
        private UserFragment$35 owner;

        UserFragment$35$2(UserFragment$35 owner, JsonArray feeds, boolean hasMore) {
            this.owner = owner;
            this.feeds = feeds;
            this.hasMore = hasMore;
        }

        @Override
        public void run() {
            owner.fragment.dismissProgress();
            owner.fragment.hasAccess = true;
            // clearIfRefreshingFor runs before this page is appended to feedEvents.
            UserFragment.clearIfRefreshingFor(owner.fragment);
            // pageIndex advances on every successful response, even when feeds holds no items.
            owner.fragment.pageIndex++;
            owner.fragment.feedEvents.addAll(owner.fragment.buildNewsfeedList(feeds));
            owner.fragment.setLoadingState(hasMore);
            if (owner.fragment.newsfeedAdapter != null) {
                owner.fragment.newsfeedAdapter.setEventsAndNotify(owner.fragment.feedEvents);
                // The empty view is only updated when an adapter exists. An empty total list shows
                // EMPTY with the FEED_EMPTY subtype.
                if (owner.fragment.feedEvents.size() == 0) {
                    owner.fragment.emptyView.showTypeWithSubType(ProfileEmptyView.EmptyType.EMPTY, ProfileEmptyView.EmptySubType.FEED_EMPTY);
                } else {
                    owner.fragment.emptyView.showType(ProfileEmptyView.EmptyType.HIDE);
                }
            }
            owner.fragment.isLoadingMore = false;
            owner.fragment.hideProgress();
            if (owner.fragment.listView != null) {
                owner.fragment.listView.finishLoadMore();
                owner.fragment.listView.resetRefreshDelayed();
                if (!owner.fragment.isRefreshing && owner.fragment.isLoadingMore) {
                    Methods.stopSoundIfPlaying();
                }
            }
        }
    }
