/*
 * Network callback for a group feed post: it re-enables the send button on the UI thread, then
 * sorts the JSON reply into three outcomes. A failed reply with an error code that ServiceProvider
 * marks as needing handling goes to the activity, and a code other than 1 shows the server summary
 * as a toast; both of these clear sendingFlag so another send can start. A checked success shows a
 * confirmation, records the feed through ChatMessageModel with the new source_id and the posted
 * text, broadcasts a refresh and finishes the screen.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class InputPublisherFragment$25 implements INetResponse {
    final InputPublisherFragment fragment;
    /**
     * Posted text, kept so the success path can pass it to sendGroupFeed.
     */
    private String content;

    InputPublisherFragment$25(InputPublisherFragment inputPublisherFragment, String str) {
        this.fragment = inputPublisherFragment;
        this.content = str;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.activity.runOnUiThread(new InputPublisherFragment$25$1(this));
        // A null reply skips all branches and leaves sendingFlag untouched.
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (jsonObject != null) {
            if (!ServiceProvider.isSuccess(jsonObject) && ServiceProvider.hasErrorCode(jsonObject) && ServiceProvider.needsErrorHandling(jsonObject)) {
                this.fragment.getActivity().handleResponse(jsonObject);
                this.fragment.sendingFlag.set(false);
            } else if (((int) jsonObject.getNum("code")) != 1) {
                Methods.showToast(jsonObject.getString("summary"), true);
                this.fragment.sendingFlag.set(false);
            } else if (Methods.checkResponse(iNetRequest, jsonObject)) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.queue_message_status_success), true);
                JsonObject doing = jsonObject.getJsonObject("doing");
                ChatMessageModel.sendGroupFeed(String.valueOf(this.fragment.groupId), String.valueOf(doing.getNum("source_id")), this.content);
                LbsGroupFeedFragment.sendRefreshBroadcast(this.fragment.getActivity());
                InputPublisherFragment.finishWithResultOf(this.fragment, this.fragment.activity);
            }
        }
    }
}
