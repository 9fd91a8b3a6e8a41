/*
 * Handles the share-detail reply for ShareGroupCommentFragment. When the reply is a JSON object
 * that passes Methods.checkResponse, it copies the author, share and group fields into the
 * fragment's model and stores a relative time string as the fragment's cursor. It then has the
 * fragment rebuild its header on the UI thread. Replies of any other shape, or ones that fail the
 * check, leave the model and the views untouched.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class GroupInfoResponse implements INetResponse {

    final ShareGroupCommentFragment fragment;

    GroupInfoResponse(ShareGroupCommentFragment f) {
        fragment = f;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue result) {
        if (result instanceof JsonObject) {
            JsonObject json = (JsonObject) result;
            if (Methods.checkResponse(request, json)) {
                fragment.mShareGroupCommentModel.authorName = json.getString("user_name");
                fragment.mShareGroupCommentModel.content = json.getString("head_url");
                // share_count is read with a default of 0 and narrowed to int into flags. content
                // receives the head_url string, which createHeaderView loads as an image for
                // fromType 1 or 4.
                fragment.mShareGroupCommentModel.flags = (int) json
                        .optLong("share_count", 0L);
                fragment.mShareGroupCommentModel.shareTitle = json
                        .getString("forward_comment");
                fragment.mShareGroupCommentModel.setDescription(json.getString("description"));
                fragment.setCursor(DateFormat.formatRelativeTime(json.getLong("time")));

                // Group fields are overwritten only when a group object is present; otherwise the
                // model keeps its earlier group values.
                JsonObject group = json.getJsonObject("group");
                if (group != null) {
                    fragment.mShareGroupCommentModel.setGroupId(group.getLong("id"));
                    fragment.mShareGroupCommentModel.setGroupName(group.getString("name"));
                    fragment.mShareGroupCommentModel.setGroupImage(group.getString("image"));
                    fragment.mShareGroupCommentModel.setMemberCount(group.getLong("members"));
                    fragment.mShareGroupCommentModel.setMaxMember(group.getLong("max_member"));
                }

                // The model is updated on the calling thread; only bindHeader, which touches
                // views, is posted.
                fragment.runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        fragment.bindHeader();
                    }
                });
            }
        }
    }
}
