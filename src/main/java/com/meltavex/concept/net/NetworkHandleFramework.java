/*
 * Turns a request's JSON result into handler calls and can show an error dialog that leads back.
 * handleResponse turns result checking on; handleResponseWithCheck asks Methods.handleError
 * whether the object succeeded and calls onSuccess or onError, then onFinish. showErrorDialog
 * builds the dialog's two listeners here and gives the display Runnable to the activity's UI
 * thread.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 网络请求返回结果处理框架
 */
public class NetworkHandleFramework {
	private static final String TAG = "alex.lee:" + NetworkHandleFramework.class.getSimpleName();

	/**
	 * 显示错误信息对话框，关闭对话框时返回。
	 */
	public static void showErrorDialog(BaseActivity activity, String message) {
		// A null activity shows no dialog and throws nothing.
		if (activity != null) {
			// The positive button goes back.
			final NetworkHandleFramework$1 quitListener = new NetworkHandleFramework$1(activity);
			// Cancelling the dialog goes back as well.
			final NetworkHandleFramework$2 nothingListener = new NetworkHandleFramework$2(activity);

			activity.runOnUiThread(new NetworkHandleFramework$3(activity, message, quitListener, nothingListener));
		}
	}

	/**
	 * 处理请求返回结果
	 */
	public static void handleResponse(INetRequest request, JsonValue object, NetworkHandleFramework$INetworkHandler handler) {
		handleResponseWithCheck(request, object, handler, true);
	}

    /**
     * 处理请求返回结果，可选择是否校验结果的合法性
     */
    public static void handleResponseWithCheck(INetRequest request, JsonValue object,
            NetworkHandleFramework$INetworkHandler handler, boolean isCheckResult) {
        
        String startLog = "开始处理请求结果:" + (object == null ? "null" : object.toJsonString());
        try {
            if (object != null && object instanceof JsonObject) {
                if (Methods.handleError((JsonObject) object, isCheckResult)) {
                    handler.onSuccess((JsonObject) object);
                } else {
                    // The code and message come from the error_code and error_msg fields of the
                    // same object.
                    int errorCode = (int) ((JsonObject) object).getNum("error_code");
                    String errorMsg = ((JsonObject) object).getString("error_msg");
                    String errorLog = "处理网络错误：" + errorMsg + ",error_code=" + errorCode;
                    handler.onError(errorCode, errorMsg);
                }
            } else {
                // Both null and any JsonValue that is not a JsonObject end up here with code -1.
                handler.onError(-1, "unexpected error");
            }
        } finally {
            // Runs whether onSuccess or onError returns or throws; an exception from them still
            // propagates after onFinish.
            handler.onFinish();
        }
    }
}
