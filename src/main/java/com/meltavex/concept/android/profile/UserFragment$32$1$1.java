/*
 * Runs 500 ms after the chat was first opened. It dismisses the progress indicator and turns the
 * header button into a 聊天 button whose clicks open the same group chat again.
 */
package com.meltavex.concept.android.profile;

class UserFragment$32$1$1 implements Runnable {
        final UserFragment$32$1 owner;

        UserFragment$32$1$1(UserFragment$32$1 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.owner.fragment.dismissProgress();
            owner.owner.fragment.headButton.setOnClickListener(new UserFragment$32$1$1$1(this));
            // 显示 聊天
            owner.owner.fragment.headButton.setText("聊天");
        }
    }
