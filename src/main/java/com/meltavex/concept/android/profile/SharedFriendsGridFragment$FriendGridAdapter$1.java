/*
 * Click listener made for one bound friend card: it captures that friend's id and name at bind
 * time and opens a name card dialog for them in the adapter's activity.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class SharedFriendsGridFragment$FriendGridAdapter$1 implements View.OnClickListener {
        private SharedFriendsGridFragment$FriendGridAdapter adapter;
        private long userId;
        private String name;

        SharedFriendsGridFragment$FriendGridAdapter$1(SharedFriendsGridFragment$FriendGridAdapter friendGridAdapter, long userId, String name) {
            this.adapter = friendGridAdapter;
            this.userId = userId;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            NameCardDialog.start(this.adapter.activity, this.userId, this.name, 0);
        }
    }
