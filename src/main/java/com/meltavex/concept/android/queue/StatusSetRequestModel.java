/*
 * Persists a queued status update and turns it into the network requests that send it, keeping its
 * local database row in step with the send. onStart builds one request from the stored fields,
 * buildRequestJson serialises the current requests into requestJson, and onResponse later parses
 * that JSON to rebuild one request per entry with its saved priority. The DAO rows are addressed
 * by group id, which is the inherited createTime stamped on every request, so save,
 * onStatusChanged, onResendEnabledChanged and deleteModel all act on the same record.
 * getNotificationText uses SharedPreferences keys scoped by createTime so the same failure is not
 * announced twice.
 */
package com.meltavex.concept.android.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.QueueStatusSetDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 记录修改状态的队列请求数据
 */

public class StatusSetRequestModel extends BaseRequestModel {
    /**
     * Application context, so resource lookups and DAO calls here don't depend on any activity's
     * lifetime.
     */
    private Context context = RenrenApplication.getApplication();
    private long userId;
    private String name;
    private String content;
    private boolean silent;
    private String extra;
    private int extraFlags;

    /**
     * 构造函数
     * @param userId
     * @param name user name
     * @param content to send
     * @param json extra
     * @param silent 未使用，始终置为 false
     * @param extra 额外参数
     * @param extraFlags 特殊flag
     */

    public StatusSetRequestModel(long userId, String name, String content,
			JsonObject json, boolean silent, String extra,
			int extraFlags) {

		this.userId = userId;
		this.name = name;
		this.content = content;
		// extraJson is an inherited field; it is passed unchanged to every
		// ServiceProvider.setStatus call made by onStart and onResponse.
		this.extraJson = json;
		this.silent = false;
		this.extra = extra;
		this.extraFlags = extraFlags;
	}

	/**
     * set content
     * @param content
     */

    private void setContent(String content) {
        this.content = content;
    }

	/**
	 * get request
	 *
	 * @return request
	 */
	@Override
	public final List getRequests() {
		return this.requests;
	}

    /**
     * on response
     * @param response
     */

    @SuppressWarnings("unchecked")
	@Override
    public final void onResponse(final QueueResponse response) {
        // Relies on getRequestJson returning the array written by buildRequestJson; a parse
        // failure or a missing "priority" key is caught below, keeping whatever requests were
        // already added.
        try {
            String str = this.getRequestJson();
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                // Each entry yields one fresh request appended to the inherited requests list;
                // entries are read only for their priority, while text and ids come from this
                // model's fields.
                JSONObject o = (JSONObject) array.get(i);
                final int priority = o.getInt("priority");
                // name holds the status text, content the cool-emotion key (as the DAO stores them).
                BaseRequest request = ServiceProvider.setStatus(Long.valueOf(userId), content, name,
                        response, this.extraJson, false, null, 0);
                request.setUserId(userId);
                // Group id is createTime so the request maps back to this model's DAO row.
                request.setGroupId(createTime);
                // The per-entry priority goes to setPriority, while the model's own inherited
                // priority is used as the request type.
                request.setPriority(priority);
                request.setRequestType(this.priority);
                request.setResponseListener(response);
                requests.add(request);
            }
        } catch (Throwable e) {
            // Throwable is caught so malformed stored JSON cannot escape the response callback.
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
        }
    }

    /**
     * 根据id删除本地记录
     * @param id
     */

	@Override
	public final void deleteModel(long id) {
		// The id is used as a group id, matching the createTime used elsewhere; if the DAO is not
		// registered the row stays and only a trace is printed.
		try {
            ((QueueStatusSetDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_SET)).deleteModelByGroupId(context, id);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据名称
     * @return name
     */

	public final String getName() {
		return name;
	}

	/**
	 * 数据内容
	 * @return text
	 */

	public final String getContent() {
		return content;
	}

    /**
     * 设置请求名称
     * @param s
     */

	public final void setName(String s) {

        this.name = s;
    }

    /**
     * 根据重发标志修改数据库信息
     * @param enabled
     */

    @Override
    public final void onResendEnabledChanged(boolean enabled) {
        // Stored as 1 or 0 because the DAO takes an int flag for the row found by createTime.
        try {
            ((QueueStatusSetDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_SET)).updateResendEnableByGroupId(context, createTime, enabled ? 1 : 0);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据修改status.set状态修改数据库信息
     * @param status
     */

	@Override
    public final void onStatusChanged(int status) {

        // The status value is written as given to the row whose group id is createTime.
        try {
            ((QueueStatusSetDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_SET)).updateSendStatusByGroupId(context, createTime, status);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * on start
     */

    @Override
    public final void onStart() {

        // Unlike onResponse, this passes silent, extra and extraFlags and no response listener
        // argument; the inherited netResponse is attached afterwards instead.
        BaseRequest request = ServiceProvider.setStatus(Long.valueOf(userId), content, name,
				null, extraJson, silent, extra, extraFlags);
        request.setGroupId(createTime);
        request.setResponseListener(netResponse);
        this.requests.add(request);
    }

	/**
	 * get notification
	 * 
	 * @return notification
	 */

	@Override
	public final String getNotificationText() {
		// Returns an empty string for statuses other than 1, 2 or 3, and null when a failure
		// notice would repeat.
		String text = "";
		long time = this.createTime;
		SharedPreferences sp = RenrenApplication.getApplication()
				.getSharedPreferences("queue", Context.MODE_PRIVATE);

		SharedPreferences.Editor e = sp.edit();
        // Keys include createTime so each queued item tracks its own notification state in the
        // shared "queue" preferences.
        String successKey = "queue_notification_success_" + time;
        String failKey = "queue_notification_failed_" + time;
		String title = this.context.getString(R.string.queue_status_upate);
		if (status == 2) {
            e.remove(successKey);
            // The stored count detects repeats: with 2 requests left, the first call finds -1,
            // stores 2 and returns text; a later call still at 2 returns null, while a drop to 1
            // yields a new notice.
            int prevFailNum = sp.getInt(failKey, -1);
            int failNum = requests.size();
            if (prevFailNum == failNum) {
                return null;
            } else {
                e.putInt(failKey, failNum);
                // The message differs by the inherited resendEnabled flag.
                if (!resendEnabled) {
                    text = title + this.context.getString(R.string.queue_status_upate_failed_no_resend);
                } else {
                    text = title + this.context
                            .getString(R.string.queue_status_upate_failed_permanent);
                }
            }
        } else if (status == 3) {
            // Both keys are cleared so a later failure for this item notifies afresh.
            e.remove(successKey);
            e.remove(failKey);
            text = title + this.context.getString(R.string.queue_status_upate_success);
        } else if (status == 1) {
            e.remove(failKey);
            text = title + this.context.getString(R.string.queue_status_upate_doing);

		}
		// commit writes the removals and puts synchronously before the text is returned.
		e.commit();

		return text;
    }

    /**
     * get thumbnail
     * @return bitmap
     */

    @Override
    public final Bitmap getThumbnail() {

        // The drawable must be a BitmapDrawable or this cast throws ClassCastException.
        return ((BitmapDrawable) this.context.getResources().getDrawable(
                R.drawable.queue_status_set_notify_icon)).getBitmap();
    }

    /**
     * save
     */

    @Override
    public final void save() {
        // insertQueue receives the whole model; if the DAO is missing, only a trace is printed and
        // nothing is stored.
        try {
            ((QueueStatusSetDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_SET)).insertQueue(this, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 构建请求request json
     * @return json
     */

    @Override
	public final String buildRequestJson() {
		// Rebuilds requestJson from scratch on each call from the current requests; onResponse
		// expects each object filled by fillJson to carry a "priority" key.
		JSONArray array = new JSONArray();
		for (int i = 0; i < this.requests.size(); i++) {
			BaseRequest request = (BaseRequest) this.requests.get(i);
			JSONObject object = new JSONObject();
			this.fillJson(request, object);
			array.put(object);
		}
		this.requestJson = array.toString();
		return this.requestJson;
	}
}
