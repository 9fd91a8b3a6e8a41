/*
 * UI-thread step that RecommendAdapter$6 posts when the result is 1: it resets friendState to 0,
 * redraws the list, then shows the contact_getfriends_fail_try toast.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class RecommendAdapter$6$3 implements Runnable {
    private RecommendAdapter$6 listener;

    RecommendAdapter$6$3(RecommendAdapter$6 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.item.friendState = 0;
        this.listener.adapter.notifyDataSetChanged();
        Methods.showToast(this.listener.adapter.activity.getResources().getString(R.string.contact_getfriends_fail_try), true);
    }
}
