/*
 * Click listener whose onClick has no body, so a tap on the view it is attached to does nothing.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

    class UserFragment$42 implements View.OnClickListener {
        private UserFragment fragment;

        UserFragment$42(UserFragment fragment) {
        }

        @Override
        public void onClick(View v) {
        }
    }
