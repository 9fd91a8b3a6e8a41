/*
 * Queued share, or collect when the inherited enabled flag is false: the model holds the item's
 * ids, types, text and extra parameters and turns them into publishShare requests whose group id
 * is createTime. onStart makes the first request with the shared netResponse listener.
 * buildRequestJson serializes the requests into requestJson, and onResponse rebuilds one request
 * per stored element for a given QueueResponse. Persistence goes through the QUEUE_SHARE DAO.
 * getNotificationText picks share or collect wording and uses shared preferences so one failure is
 * reported once.
 */
package com.meltavex.concept.android.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.QueueShareDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavex.concept.android.R;

public class ShareRequestModel extends BaseRequestModel {
    private long userId;
    private long sourceId;
    private long targetId;
    private int shareType;
    private int sourceType;
    private long timestamp;
    private String title;
    private String content;
    private long feedId;
    private String imageUrl;
    /**
     * Field initializer, so this is the application instance present when the model is built; DAO
     * calls and string lookups use it.
     */
    private Context context = RenrenApplication.instance;
    private boolean anonymous;
    /**
     * May be null; it is passed as is to publishShare, and getExtraData then returns null.
     */
    private JsonObject extraData;

    /**
     * Stores every argument unchanged. imageUrl is never passed to publishShare in this class and
     * is only read back through the getters.
     */
    public ShareRequestModel(long userId, long sourceId, long targetId, int shareType,
            int sourceType, String title, String content, long timestamp, long feedId,
            boolean anonymous, String imageUrl, JsonObject extraData) {
        this.userId = userId;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.shareType = shareType;
        this.sourceType = sourceType;
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
        this.feedId = feedId;
        this.anonymous = anonymous;
        this.imageUrl = imageUrl;
        this.extraData = extraData;
    }

    @SuppressWarnings("unused")
    private String getImageUrl() {
        return this.imageUrl;
    }

    private long getUserId() {
        return this.userId;
    }

    private void setUserId(int userId) {
        this.userId = userId;
    }

    public final long getTargetId() {
        return this.targetId;
    }

    public final long getSourceId() {
        return this.sourceId;
    }

    public final String getContent() {
        return content;
    }

    @Override
    public final List getRequests() {
        return this.requests;
    }

    @Override
    public final void onResponse(QueueResponse response) {
        try {
            // Appends to requests without clearing it, so a second call doubles the list. An
            // exception ends the loop but leaves earlier additions in place.
            String _requestJson = this.getRequestJson();
            JSONArray ja = new JSONArray(_requestJson);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                // The element's "priority" goes to setTimeout and the model's priority to
                // setRequestType. getInt throws if the key is missing, and the catch below absorbs
                // it.
                int timeout = jo.getInt("priority");
                BaseRequest request = ServiceProvider.publishShare(this.userId,
                        this.sourceId, this.targetId, this.shareType, this.sourceType,
                        title, content, this.timestamp, this.feedId,
                        response, this.anonymous, this.extraData);
                request.setGroupId(this.createTime);
                request.setTimeout(timeout);
                request.setRequestType(this.priority);
                request.setResponseListener(response);
                requests.add(request);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
        }
    }

    @Override
    public final void deleteModel(long groupId) {
        // Deletes the rows for the given group id, which may differ from this model's createTime;
        // a missing DAO is only printed.
        try {
            ((QueueShareDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE))
                    .deleteModelByGroupId(
                            this.context, groupId);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void onResendEnabledChanged(boolean enabled) {
        // The flag is stored as 1 or 0 against this model's createTime.
        try {
            ((QueueShareDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE))
                    .updateResendEnableByGroupId(this.context, this.createTime,
                            enabled == true ? 1 : 0);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStatusChanged(int status) {
        try {
            ((QueueShareDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE)).updateSendStatusByGroupId(
                            this.context, this.createTime, status);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Writes feedId, which getFeedId returns.
     */
    public final void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public final void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public final void onStart() {
        // The listener argument is null here and netResponse is attached afterwards, whereas
        // onResponse passes the QueueResponse to both.
        BaseRequest request = ServiceProvider.publishShare(this.userId, this.sourceId,
                this.targetId, this.shareType, this.sourceType, title,
                content, this.timestamp, this.feedId, null, this.anonymous,
                this.extraData);

        request.setGroupId(this.createTime);
        request.setResponseListener(netResponse);
        requests.add(request);
    }

    @Override
    public final String getNotificationText() {
        long groupId = this.createTime;
        String message = "";
        SharedPreferences sharedPreferences = RenrenApplication.getApplication()
                .getSharedPreferences("queue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String successTimesKey = "queue_notification_success_" + groupId;
        String failedTimesKey = "queue_notification_failed_" + groupId;
        String text = "";
        // enabled chooses the share or the collect prefix, and each status branch below makes the
        // same choice for its suffix.
        if (this.enabled) {
            text = context.getString(R.string.queue_message_prefix_share);
        } else {
            text = context.getString(R.string.queue_message_prefix_collect);
        }
        switch (this.status) {
            case 3:
                editor.remove(successTimesKey);
                editor.remove(failedTimesKey);
                if (this.enabled) {
                    message = text + context.getString(R.string.queue_message_status_success);
                } else {
                    message = text + context.getString(R.string.queue_message_collection_status_success);
                }
                break;
            case 2:
                editor.remove(successTimesKey);
                // With 1 request the first failure finds -1, stores 1 and returns text. A later
                // call with the list still at 1 returns null before commit, so nothing is written
                // and the notice is not repeated.
                int times = sharedPreferences.getInt(failedTimesKey, -1);
                int t = this.requests.size();
                if (times == t) {
                    return null;
                }
                editor.putInt(failedTimesKey, t);
                if (!this.resendEnabled) {
                    // 无需重试
                    if (this.enabled) {
                        message = text + context.getString(R.string.queue_message_status_droped);
                    } else {
                        message = text + context.getString(R.string.queue_message_collection_status_droped);
                    }
                } else {
                    // 需要重试
                    if (this.enabled) {
                        message = text + context.getString(R.string.queue_message_status_interupt);
                    } else {
                        message = text + context.getString(R.string.queue_message_collection_status_interupt);
                    }
                }
                break;
            case 1:
                // Clearing the failure count lets a later failure of this group be reported again
                // even if the request count has not changed.
                editor.remove(failedTimesKey);
                if (this.enabled) {
                    message = text + context.getString(R.string.queue_message_status_sending);
                } else {
                    message = text + context.getString(R.string.queue_message_collection_status_sending);
                }
                break;

        }

        // A status other than 1, 2 or 3 reaches here with the empty message and no key changed.
        editor.commit();
        return message;
    }

    @Override
    public final Bitmap getThumbnail() {
        // Same thumbnail as the link share; the cast fails if the resource is not a bitmap
        // drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.vc_0_0_1_news_type_share);
        return bitmapDrawable.getBitmap();
    }

    @Override
    public final void save() {
        try {
            ((QueueShareDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE))
                    .insertQueue(this, this.context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final String buildRequestJson() {
        // Element i mirrors requests.get(i), and onResponse needs a "priority" value in each
        // element.
        JSONArray array = new JSONArray();
        for (int i = 0; i < requests.size(); i++) {
            BaseRequest r = (BaseRequest) requests.get(i);
            JSONObject jo = new JSONObject();
            fillJson(r, jo);
            array.put(jo);
        }
        this.requestJson = array.toString();
        return requestJson;
    }

    /**
     * Plain getters of the share fields.
     */
    public final int getShareType() {
        return shareType;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final String getTitle() {
        return title;
    }

    public final long getFeedId() {
        return feedId;
    }

    /** The shared item's link (its image URL when one was given). */
    public final String getUrl() {
        return this.imageUrl;
    }

    public final void setUrl(String url) {
        this.imageUrl = url;
    }

    /** The extra request parameters as JSON text, as the queue table keeps them. */
    public final String getExtraData() {
        // Serialized to text for storage; a null extraData stays null.
        return this.extraData == null ? null : this.extraData.toJsonString();
    }

    public final void setExtraData(String json) {
        // Null or empty text becomes null rather than an empty object, so getExtraData returns
        // null again and the pair round-trips. Errors from JsonObject.parse are not caught here.
        this.extraData = android.text.TextUtils.isEmpty(json) ? null : JsonObject.parse(json);
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
