/*
 * Listener passed to AddFriendAction for one item. It turns the action's callbacks into changes to
 * that item and to the adapter. Each UI change runs on the fragment activity's UI thread through
 * RecommendAdapter$6$1, $6$2 or $6$3. The started, finished and failed callbacks do nothing, so
 * the item keeps its state in those cases.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class RecommendAdapter$6 implements IAddFriendActionListener {
    final RecommendAdapter adapter;
    final LoginFreeItem item;

    RecommendAdapter$6(RecommendAdapter adapter, LoginFreeItem loginFreeItem) {
        this.adapter = adapter;
        this.item = loginFreeItem;
    }

    @Override
    public final void onRequestFailed() {
    }

    @Override
    public final void onRequestSucceeded(JsonObject response) {
        // A result other than 1 posts $6$2. A result of 1 posts $6$3 and then shows the reply's
        // error_msg directly, not through runOnUiThread.
        if (((int) response.getNum("result")) != 1) {
            this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$6$2(this));
            return;
        }
        this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$6$3(this));
        Methods.showToast(response.getString("error_msg"), false);
    }

    @Override
    public final void onRequestFinished() {
    }

    @Override
    public final void onRequestCancelled() {
        // addedCount is raised here, before the UI step $6$1 sets the item to 3.
        this.adapter.addedCount++;
        this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$6$1(this));
    }

    @Override
    public final void onRequestStarted() {
    }
}
