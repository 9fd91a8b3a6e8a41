/*
 * Click listener whose every tap calls UserFragment.openChatFor on the fragment passed in at
 * construction.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$36 implements View.OnClickListener {

        private UserFragment fragment;

        UserFragment$36(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            UserFragment.openChatFor(fragment);
        }
    }
