/*
 * Click listener whose every tap calls openPublisher on the fragment's menuHelper for the fragment
 * given at construction.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$39 implements View.OnClickListener {

        private UserFragment fragment;

        UserFragment$39(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.menuHelper.openPublisher();
        }
    }
