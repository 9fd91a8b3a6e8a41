/*
 * Queued status forward: the model holds the forward's text, ids and flags and turns them into
 * forwardStatus requests grouped by createTime. Unlike the share models, it keeps its own
 * synchronized requestList, which getRequests, buildRequestJson and getNotificationText read
 * instead of the inherited requests. onStart adds the first request with the shared netResponse
 * listener, and buildRequestJson writes the list to requestJson. onResponse rebuilds requests from
 * that JSON, and DAO updates and inserts go through QUEUE_STATUS_FORWARD.
 */
package com.meltavex.concept.android.queue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.QueueStatusForwardDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavex.concept.android.R;

public class StatusForwardRequestModel extends BaseRequestModel {

    private long userId;
    private String content;
    private long sourceId;
    private long targetId;
    /**
     * Filled only by onStart and onResponse; this class never uses the inherited requests list.
     */
    private List requestList;
    private boolean isPublic;
    /**
     * Read only by onStart; requests rebuilt in onResponse pass false in this argument's place.
     */
    private boolean isSilent;
    private boolean isAnonymous;
    private Context context = RenrenApplication.instance;
    private JsonObject extraData;

    public StatusForwardRequestModel(long userId, String content, long sourceId,
            long targetId, boolean isPublic, boolean isAnonymous, boolean isSilent,
            JsonObject extraData) {
        this.userId = userId;
        this.content = content;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.isPublic = isPublic;
        this.isAnonymous = isAnonymous;
        this.isSilent = isSilent;
        // With synchronizedList, each single add, get or size call locks the list.
        this.requestList = Collections.synchronizedList(new ArrayList());
        this.extraData = extraData;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    private void setAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    @SuppressWarnings("unused")
    private void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @SuppressWarnings("unused")
    private void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public final List getRequests() {
        return requestList;
    }

    /**
     * Rebuilds one request per element of the stored JSON and appends it to requestList. The
     * element's "priority" becomes the request's priority and the model's priority becomes the
     * request type.
     * Any exception is printed and stops the loop.
     */
    @Override
    public final void onResponse(QueueResponse response) {
        try {
            String _requestJson = this.getRequestJson();
            JSONArray ja = new JSONArray(_requestJson);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                int priority = jo.getInt("priority");
                BaseRequest statusForwardRequest;
                statusForwardRequest = ServiceProvider.forwardStatus(this.userId,
                        this.content, this.sourceId,
                        this.targetId, this.isPublic, this.isAnonymous, response,
                        false, this.extraData);
                // Only rebuilt requests get an id, set to the user id; the request made in onStart
                // keeps whatever forwardStatus gave it.
                statusForwardRequest.setId(this.userId);
                statusForwardRequest.setGroupId(this.createTime);
                statusForwardRequest.setPriority(priority);

                statusForwardRequest.setRequestType(this.priority);
                statusForwardRequest.setResponseListener(response);
                requestList.add(statusForwardRequest);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
        }
    }

    @Override
    public final void deleteModel(long groupId) {
        // Deletes by the group id passed in, not necessarily this model's createTime; a missing
        // DAO is only printed.
        try {
            ((QueueStatusForwardDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.QUEUE_STATUS_FORWARD))
                    .deleteModelByGroupId(
                            this.context, groupId);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResendEnabledChanged(boolean enabled) {
        // The flag is stored as 1 or 0 against this model's createTime.
        try {
            ((QueueStatusForwardDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_FORWARD))
                    .updateResendEnableByGroupId(this.context, this.createTime,
                            enabled == true ? 1 : 0);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStatusChanged(int status) {
        try {
            ((QueueStatusForwardDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_FORWARD)).updateSendStatusByGroupId(
                            this.context, this.createTime, status);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onStart() {
        // The listener argument is null and netResponse is attached afterwards. isSilent reaches
        // forwardStatus only on this first request.
        BaseRequest request = ServiceProvider.forwardStatus(this.userId, this.content,
                this.sourceId, this.targetId, this.isPublic, this.isAnonymous,
                null, this.isSilent, this.extraData);

        request.setGroupId(this.createTime);
        request.setResponseListener(netResponse);
        this.requestList.add(request);
    }

    @Override
    public final String getNotificationText() {
        long groupId = this.createTime;
        // A status other than 1, 2 or 3 leaves this empty string as the result, after committing
        // an edit with no changes.
        String message = "";
        SharedPreferences sharedPreferences = RenrenApplication.getApplication()
                .getSharedPreferences("queue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String successTimesKey = "queue_notification_success_" + groupId;
        String failedTimesKey = "queue_notification_failed_" + groupId;
        String text = context.getString(R.string.queue_message_prefix_status);
        switch (this.status) {
            case 3:
                editor.remove(successTimesKey);
                editor.remove(failedTimesKey);
                message = text + context.getString(R.string.queue_message_status_success);
                break;
            case 2:
                editor.remove(successTimesKey);
                // The default -1 never matches a size, so the first failure always yields text.
                // With 3 requests the first call stores 3, and a repeat with 3 still listed
                // returns null without committing. A rebuild that grows the list to 4 reports
                // again.
                int times = sharedPreferences.getInt(failedTimesKey, -1);
                int t = this.requestList.size();
                if (times == t) {
                    return null;
                }
                editor.putInt(failedTimesKey, t);
                if (!this.resendEnabled) {
                    // 无需重试
                    message = text + context.getString(R.string.queue_message_status_droped);
                } else {
                    // 需要重试
                    message = text + context.getString(R.string.queue_message_status_interupt);
                }
                break;
            case 1:
                // Removing the failure count while sending means a later failure is reported even
                // if requestList has not changed size.
                editor.remove(failedTimesKey);
                message = text + context.getString(R.string.queue_message_status_sending);
                break;

        }
        editor.commit();
        return message;
    }

    @Override
    public final Bitmap getThumbnail() {
        // The status icon, where the share models use the share icon; the cast expects a bitmap
        // drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.vc_0_0_1_news_type_status);
        return bitmapDrawable.getBitmap();
    }

    @Override
    public final void save() {
        // The same object the context field holds, both taken from the application instance; a
        // missing DAO is printed and nothing is inserted.
        Application application = RenrenApplication.instance;
        try {
            ((QueueStatusForwardDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.QUEUE_STATUS_FORWARD)).insertQueue(this, application);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final String buildRequestJson() {
        JSONArray array = new JSONArray();
        // The index order of requestList becomes the element order that onResponse later reads
        // back, one rebuilt request per element.
        for (int i = 0; i < requestList.size(); i++) {
            BaseRequest r = (BaseRequest) requestList.get(i);
            JSONObject jo = new JSONObject();
            fillJson(r, jo);
            array.put(jo);
        }
        this.requestJson = array.toString();
        return requestJson;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Returns the source id; getTargetId below returns the target id.
     */
    public final long getSourceId() {
        return sourceId;
    }

    public final long getTargetId() {
        return targetId;
    }

    public final boolean isPublic() {
        return isPublic;
    }

    public final boolean isAnonymous() {
        return isAnonymous;
    }

}
