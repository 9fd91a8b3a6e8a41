/*
 * Network callback for queued requests: it ignores any reply that is not a JSON object and checks
 * the rest with Methods.checkResponse. On failure it may show the server's error_msg as a toast.
 * Success or failure, the reply goes to QueueManager.handleResponse only when the request's group
 * id is a key of the constructor's map, and that handling then runs on its own thread.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.Map;

public class QueueResponse implements INetResponse {
    /**
     * Used only through containsKey with a request's group id; this class never reads its values.
     */
    private Map requestModelList;

    public QueueResponse(Map requestModelList) {
        this.requestModelList = requestModelList;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jo = (JsonObject) jsonValue;
            // The cast throws ClassCastException if any INetRequest other than a BaseRequest is
            // delivered here.
            BaseRequest req = (BaseRequest) request;
            boolean checkResponseStatus = Methods.checkResponse(req, jo);
            if (checkResponseStatus) {
                if (requestModelList.containsKey(req.getGroupId())) {
                    QueueManager.getInstance().handleResponse(req, (JsonObject) jsonValue);
                } else {
                    String tag = this.getClass().getSimpleName();
                    String message = tag + "mRequestModelList does not contains this request ";
                }
            } else {
                // 如果没有开启错误信息提示，则关闭，否则增加提示
                if (req.isShowNoNetToast()) {
                    // 错误代码
                    int errorNumber = (int) jo.getNum("error_code");
                    String detail = jo.getString("error_msg");
                    // Only these two error codes raise a toast, and only when the request enables
                    // no-network toasts.
                    if (errorNumber == -97
                            || errorNumber == -99) {
                        Methods.showToast(detail, false);
                    }
                }
                // Failed replies are forwarded the same way as successful ones, after any toast.
                if (requestModelList.containsKey(req.getGroupId())) {
                    QueueManager.getInstance().handleResponse(req, (JsonObject) jsonValue);
                } else {
                    String tag = this.getClass().getSimpleName();
                    String message = tag + "mRequestModelList does not contains this request ";
                }
            }
        }
    }
}
