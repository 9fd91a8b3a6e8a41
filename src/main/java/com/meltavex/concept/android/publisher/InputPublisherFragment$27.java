/*
 * Queue response listener for a status post: it re-enables the send button, then on a checked
 * success writes the new status text into the local profile store and finishes the screen. On
 * failure it still finishes, unless Methods.isSessionExpired returns true, in which case the
 * screen stays open.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.ProfileDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class InputPublisherFragment$27 implements QueueCommend.OnResponseListener {
    final InputPublisherFragment fragment;
    private String content;

    InputPublisherFragment$27(InputPublisherFragment inputPublisherFragment, String str) {
        this.fragment = inputPublisherFragment;
        this.content = str;
    }

    @Override
    public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue, BaseRequestModel baseRequestModel) {
        this.fragment.activity.runOnUiThread(new InputPublisherFragment$27$1(this));
        // Requires the reply to be a JsonObject or null; any other JsonValue type throws
        // ClassCastException here.
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (Methods.checkResponse(baseRequest, jsonObject)) {
            // Builds the nested shape that updateStatus receives, e.g. content "hi" becomes
            // {"status":{"content":"hi"}}.
            JsonObject jsonObject2 = new JsonObject();
            jsonObject2.put("content", this.content);
            JsonObject jsonObject3 = new JsonObject();
            jsonObject3.put("status", jsonObject2);
            try {
                // If the DAO lookup throws NotFoundDAOException, the stack trace is printed, the
                // status update is skipped and the screen still finishes.
                DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE);
                ProfileDAO.updateStatus(jsonObject3, this.fragment.activity);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
            InputPublisherFragment.finishWithResultOf(this.fragment, this.fragment.activity);
        } else if (!Methods.isSessionExpired(jsonObject)) {
            InputPublisherFragment.finishWithResultOf(this.fragment, this.fragment.activity);
        }
    }
}
