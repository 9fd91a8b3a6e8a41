/*
 * Click listener whose every tap asks the fragment's menuHelper to add a friend, passing null as
 * the argument.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$37 implements View.OnClickListener {

        private UserFragment fragment;

        UserFragment$37(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.menuHelper.addFriend(null);
        }
    }
