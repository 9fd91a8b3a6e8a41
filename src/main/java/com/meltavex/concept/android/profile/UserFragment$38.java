/*
 * Click listener whose every tap calls followPage on the fragment's menuHelper, the same action as
 * UserFragment$40.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$38 implements View.OnClickListener {

        private UserFragment fragment;

        UserFragment$38(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.menuHelper.followPage();
        }
    }
