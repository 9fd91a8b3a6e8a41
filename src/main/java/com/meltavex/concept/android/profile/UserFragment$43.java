/*
 * Click listener whose every tap sends empty message 9 to the fragment's uiHandler, which carries
 * out the action.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

    class UserFragment$43 implements View.OnClickListener {
        private UserFragment fragment;

        UserFragment$43(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.uiHandler.sendEmptyMessage(9);
        }
    }
