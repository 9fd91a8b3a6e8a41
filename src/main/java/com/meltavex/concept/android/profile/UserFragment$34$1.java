/*
 * Applies the parsed visitor list to the profile header. On failure, or when no visitors were
 * parsed, the section header is hidden. Otherwise the visitor adapter is filled, and the visitor
 * count, title and count are updated. For someone else's personal profile, the last-visit text is
 * updated as well.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

class UserFragment$34$1 implements Runnable {
        private JsonObject object;
        private ArrayList list;
        private INetRequest request;
        private UserFragment$34 owner;

        UserFragment$34$1(UserFragment$34 owner, ArrayList list, INetRequest request, JsonObject object) {
            this.owner = owner;
            this.list = list;
            this.request = request;
            this.object = object;
        }

        @Override
        public void run() {
            // count is the number of parsed visitors, not the server's total.
            int count = list.size();
            if (Methods.checkResponse(request, object)) {
                // The server total replaces model.visitorCount only when it is positive. For
                // example, 3 parsed visitors with count 0 and a stored 12 gives the title "最近来访
                // (12)".
                int totalVisitorCount = (int) object.getNum("count");
                if (count == 0) {
                    owner.fragment.friendsSectionHeader.setVisibility(View.GONE);
                } else {
                    owner.fragment.visitorAdapter.setItems(list);
                    if (totalVisitorCount > 0) {
                        owner.fragment.model.visitorCount = totalVisitorCount;
                    }
                    if (count > 0) {
                        owner.fragment.titleText.setText("最近来访  (" + owner.fragment.model.visitorCount + ")");
                        owner.fragment.visitorAdapter.setCount(owner.fragment.model.visitorCount);
                        owner.fragment.friendsSectionHeader.setVisibility(View.VISIBLE);
                        // The last-visit text is set only when viewing another person's profile,
                        // never on your own profile or on a page.
                        if (!owner.fragment.isSelf && !owner.fragment.isPage) {
                            owner.fragment.lastVisitView.setText("最近来访" + UserFragment.formatCount(owner.fragment.model.visitorCount));
                        }
                    }
                }
            } else {
                owner.fragment.friendsSectionHeader.setVisibility(View.GONE);
            }
        }
    }
