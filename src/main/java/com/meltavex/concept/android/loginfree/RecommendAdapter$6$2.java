/*
 * UI-thread step that RecommendAdapter$6 posts when the result is not 1: it shows the
 * add_friend_fail_text toast, resets friendState to 0 and redraws the list.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.utils.Methods;

class RecommendAdapter$6$2 implements Runnable {
    private RecommendAdapter$6 listener;

    RecommendAdapter$6$2(RecommendAdapter$6 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Methods.showToast(this.listener.adapter.activity.getResources().getString(R.string.add_friend_fail_text), true);
        this.listener.item.friendState = 0;
        this.listener.adapter.notifyDataSetChanged();
    }
}
