/*
 * Queued link share: the model holds the link's fields and turns them into publishLink requests
 * whose group id is createTime. onStart builds the first request with the shared netResponse
 * listener. buildRequestJson serializes the request list into requestJson, and onResponse parses
 * that JSON back into one fresh request per stored element for a given QueueResponse. Status and
 * resend changes, inserts and deletes go through the QUEUE_SHARE_LINK DAO. getNotificationText
 * turns the status into notification text, using shared preferences so one failure is not reported
 * twice.
 */
package com.meltavex.concept.android.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.QueueShareLinkDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavex.concept.android.R;

public class ShareLinkRequestModel extends BaseRequestModel {

    private String title;
    private String url;
    private String imageUrl;
    private String description;
    private int shareType;
    private long sourceId;
    /**
     * Field initializer, so this is the application instance present when the model is built;
     * every DAO call and string lookup here uses it.
     */
    private Context context = RenrenApplication.instance;
    private String extra;

    public ShareLinkRequestModel(long sourceId, String title, String url, String description,
            int type, String imageUrl, String extra) {

        this.sourceId = sourceId;
        this.title = title;
        this.url = url;
        this.description = description;
        this.shareType = type;
        this.imageUrl = imageUrl;
        this.extra = extra;
    }

    public final long getSourceId() {
        return sourceId;
    }

    private void setDescription(String desc) {
        this.description = desc;
    }

    private void setSourceId(long id) {
        this.sourceId = id;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setShareType(int type) {
        this.shareType = type;
    }

    private void setImageUrl(String url) {
        this.imageUrl = url;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getShareType() {
        return shareType;
    }

    @Override
    public final List getRequests() {
        return this.requests;
    }

    @Override
    public final void onResponse(QueueResponse response) {
        try {
            // requests is not cleared first, so each call appends as many requests as the stored
            // array has elements. Any exception stops the loop and keeps the requests already
            // added.
            String _requestJson = this.getRequestJson();
            JSONArray ja = new JSONArray(_requestJson);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                // The element's "priority" value is passed to setTimeout, while the model's own
                // priority becomes the request type.
                int timeout = jo.getInt("priority");
                BaseRequest request = ServiceProvider.publishLink(this.sourceId, this.title,
                        this.url, this.description, this.shareType,
                        this.imageUrl, this.extra, response);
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
        try {
            ((QueueShareLinkDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.QUEUE_SHARE_LINK)).deleteItemByGroupId(context, groupId);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResendEnabledChanged(boolean enabled) {
        // The flag is stored as 1 or 0 on the row whose group id is this model's createTime.
        try {
            ((QueueShareLinkDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE_LINK))
                    .updateResendEnableByGroupId(context, this.createTime, enabled == true ? 1 : 0);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStatusChanged(int status) {
        try {
            ((QueueShareLinkDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.QUEUE_SHARE_LINK)).updateSendStatusByGroupId(context,
                            this.createTime, status);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onStart() {
        BaseRequest baseRequest = ServiceProvider.publishLink(this.sourceId, this.title, this.url,
                this.description, this.shareType, this.imageUrl, this.extra, null);
        baseRequest.setGroupId(this.createTime);
        baseRequest.setResponseListener(netResponse);
        requests.add(baseRequest);
    }

    @Override
    public final String getNotificationText() {
        long groupId = this.createTime;
        String message = "";
        SharedPreferences sharedPreferences = RenrenApplication.getApplication()
                .getSharedPreferences("queue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both keys end in the group id, so each group keeps its own counters in the "queue"
        // preferences file.
        String successTimesKey = "queue_notification_success_" + groupId;
        String failedTimesKey = "queue_notification_failed_" + groupId;
        String text = context.getString(R.string.queue_message_prefix_share);
        switch (this.status) {
            case 3:
                editor.remove(successTimesKey);
                editor.remove(failedTimesKey);
                message = text + context.getString(R.string.queue_message_status_success);
                break;
            case 2:
                editor.remove(successTimesKey);
                // The default -1 never equals a list size, so the first failure always produces
                // text. With 2 requests the first failure stores 2 and returns text; a repeat call
                // with still 2 requests returns null before commit, so the notice is not shown
                // twice.
                int times = sharedPreferences.getInt(failedTimesKey, -1);
                int t = this.requests.size();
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
                // Clearing the failure count while sending lets a later failure of this group be
                // reported again even with an unchanged request count.
                editor.remove(failedTimesKey);
                message = text + context.getString(R.string.queue_message_status_sending);
                break;

        }

        // Reached for every case except a repeated failure. A status other than 1, 2 or 3 changes
        // no key and returns the empty string.
        editor.commit();
        return message;
    }

    @Override
    public final Bitmap getThumbnail() {
        // The cast assumes the resource loads as a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.vc_0_0_1_news_type_share);
        return bitmapDrawable.getBitmap();
    }

    @Override
    public final void save() {
        try {
            ((QueueShareLinkDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.QUEUE_SHARE_LINK)).insertQueue(this, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final String buildRequestJson() {
        JSONArray array = new JSONArray();
        // Element i mirrors requests.get(i). onResponse later calls getInt("priority") on each
        // element, which throws if the key is absent.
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
     * Plain getters of the link fields.
     */
    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getExtra() {
        return extra;
    }

}
