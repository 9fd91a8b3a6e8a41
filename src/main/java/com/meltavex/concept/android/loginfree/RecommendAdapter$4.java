/*
 * Runnable that sets one item's friendState to 1 and redraws the adapter; sendAddFriendRequest
 * posts it before sending the request.
 */
package com.meltavex.concept.android.loginfree;

class RecommendAdapter$4 implements Runnable {
    private RecommendAdapter adapter;
    private LoginFreeItem item;

    RecommendAdapter$4(RecommendAdapter adapter, LoginFreeItem loginFreeItem) {
        this.adapter = adapter;
        this.item = loginFreeItem;
    }

    @Override
    public void run() {
        this.item.friendState = 1;
        this.adapter.notifyDataSetChanged();
    }
}
