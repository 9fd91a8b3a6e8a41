package com.meltavex.concept.android.profile;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.utils.Methods;

// 列表项点击
    class UserFragment$44 implements AdapterView.OnItemClickListener {

        private UserFragment fragment;

        UserFragment$44(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, final int pos, long id) {

            // Only the first row on the user's own profile reacts. It stops sound, hides the
            // keyboard, shows the title bar and scrolls to the top.
            if (pos == 0 && fragment.isSelf) {
                Methods.stopSoundIfPlaying();
                Methods.hideInputMethod();
                fragment.setTitleBarState(BaseProfileFragment.TitleBarState.STATE_VISIBLE);
                fragment.listView.setSelection(0);
            }
        }
    }
