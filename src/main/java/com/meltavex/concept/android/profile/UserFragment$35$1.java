/*
 * Handles a failed news-feed request. It dismisses progress, clears any refresh state through
 * clearIfRefreshingFor, and redraws the list. If the feed list is empty, it shows a no-permission
 * or network-error empty view. It then resets the list's refresh state, hides progress and calls
 * setLoadingState(false).
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class UserFragment$35$1 implements Runnable {
        private JsonObject object;
        private UserFragment$35 owner;

        UserFragment$35$1(UserFragment$35 owner, JsonObject object) {
            this.owner = owner;
            this.object = object;
        }

        @Override
        public void run() {
            owner.fragment.dismissProgress();
            // noPermission is true when ServiceProvider.isErrorResponse returns false for this
            // response. In that case hasAccess is cleared below.
            boolean noPermission = !ServiceProvider.isErrorResponse(object);
            boolean sessionExpired = Methods.isSessionExpired(object);
            UserFragment.clearIfRefreshingFor(owner.fragment);
            if (owner.fragment.newsfeedAdapter != null) {
                owner.fragment.newsfeedAdapter.notifyDataSetChanged();
            }
            if (noPermission) {
                owner.fragment.hasAccess = false;
                // Empty views only replace an empty list. Events already loaded stay visible after
                // a failure.
                if (owner.fragment.feedEvents != null && owner.fragment.feedEvents.size() == 0) {
                    owner.fragment.emptyView.showType(ProfileEmptyView.EmptyType.NOPERMISSION);
                }
            }
            // When both flags hold, NETERROR is shown last and replaces NOPERMISSION.
            if (sessionExpired && owner.fragment.feedEvents != null && owner.fragment.feedEvents.size() == 0) {
                owner.fragment.emptyView.showType(ProfileEmptyView.EmptyType.NETERROR);
            }
            if (owner.fragment.listView != null) {
                owner.fragment.listView.resetRefreshDelayed();
            }
            owner.fragment.hideProgress();
            // false is passed where the success path passes hasMore.
            owner.fragment.setLoadingState(false);
        }
    }
