/*
 * UI-thread step that RecommendAdapter$6 posts on cancellation: it shows the
 * add_friend_succes_text toast, sets the item's friendState to 3 and redraws the adapter's list.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.utils.Methods;

class RecommendAdapter$6$1 implements Runnable {
    private RecommendAdapter$6 listener;

    RecommendAdapter$6$1(RecommendAdapter$6 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Methods.showToast(this.listener.adapter.activity.getResources().getString(R.string.add_friend_succes_text), true);
        this.listener.item.friendState = 3;
        this.listener.adapter.notifyDataSetChanged();
    }
}
