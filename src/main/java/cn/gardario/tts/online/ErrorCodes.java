/*
 * Turns numeric codes into USCError objects carrying a Chinese description; the codes cover the
 * client (network, playback) and HTTP or server replies. createError answers the two client codes
 * itself and passes every other code to getErrorMessage, falling back to a generic "错误:<code>"
 * text when no description exists. describeError holds the same table and applies the same
 * fallback, but returns only the string. The static fields name each value, but the lookups match
 * literal numbers, so changing a field does not change its message.
 */
package cn.gardario.tts.online;

import cn.gardario.tts.online.common.USCError;

/**
 * 错误码
 */
public class ErrorCodes {
	private static int defaultCode;

	/*
	 * 客户端使用的错误码
	 */

	/** 网络连接错误 */
	private static int NETWORK_ERROR = 100;

	/** 播放异常 */
	private static int PLAYBACK_ERROR = 101;

	/*
	 * HTTP 协议错误码
	 */

	/** 客户端请求成功 */
	private static int OK = 200;

	/** 由于语法错误，无法处理客户端的请求。 */
	private static int BAD_REQUEST = 400;

	/** appkey 验证不通过 */
	private static int APPKEY_INVALID = 401;

	/** 客户端提交的请求是合法的，但服务器拒绝响应。 */
	private static int FORBIDDEN = 403;

	/** 找不到识别服务器，请稍后再试。 */
	private static int NOT_FOUND = 404;

	/** 使用不支持的 HTTP 请求方式。如客户端使用了 GET 方法而不是 POST。 */
	private static int METHOD_NOT_ALLOWED = 405;

	/** 服务器不支持 Http Headers 中的 Accept 属性。 */
	private static int NOT_ACCEPTABLE = 406;

	/** 请求超时。 */
	private static int REQUEST_TIMEOUT = 408;

	/** Request 请求的资源已经永久失效。 */
	private static int GONE = 410;

	/** 请求的内容太长，超出服务器的限制。 */
	private static int PAYLOAD_TOO_LARGE = 413;
	/**
	 * These three sit among the HTTP codes; their texts come from the 505, 414 and 415 cases
	 * below.
	 */
	private static int HTTP_VERSION_NOT_SUPPORTED = 505;
	private static int URI_TOO_LONG = 414;
	private static int UNSUPPORTED_AUDIO_FORMAT = 415;

	/*
	 * 服务器内部错误
	 */

	/** 通用的错误信息。 */
	private static int INTERNAL_ERROR = 500;

	/** 服务器不能识别请求的方法，或者该服务的功能不能处理该请求。 */
	private static int NOT_IMPLEMENTED = 501;

	/** 服务不可用 */
	private static int SERVICE_UNAVAILABLE = 503;

	/** 这是一个代理服务器，没有及时得到上游服务器的返回。 */
	private static int GATEWAY_TIMEOUT = 504;

	/**
	 * 错误对象
	 */
	public static USCError createError(int errCode) {
		// Stays null for code 0, so callers get null rather than an error object.
		USCError error = null;
		String errInfo = null;

		if (errCode != 0) {

			// Codes 100 and 101 are answered here; every other code, including 200, goes to
			// getErrorMessage. When that returns null, the fallback text is used, e.g. 200 gives
			// "错误:200".
			switch (errCode) {
			case 100:
				errInfo = "网络连接错误";
				break;
			case 101:
				errInfo = "播放异常";
				break;
			default:
				errInfo = getErrorMessage(errCode);
				break;
			}

			// 没有对应描述时使用通用描述
			errInfo = errInfo == null ? "错误:" + errCode : errInfo;
			// Built for any non-zero code, including negative or unlisted ones, since the fallback
			// guarantees a text.
			error = new USCError(errCode, errInfo);
		}

		return error;
	}

	/**
	 * Returns the description for a listed code, or null for 200 and any unlisted code, leaving
	 * the fallback to the caller.
	 */
	private static String getErrorMessage(int errCode) {
		String errMsg = null;
		switch (errCode) {
		case 100:
			errMsg = "网络连接错误";
			break;
		case 101:
			errMsg = "播放异常";
			break;
		// 200 falls through with errMsg still null, the same result as an unlisted code.
		case 200:
			break;
		case 400:
			errMsg = "由于语法错误，无法处理客户端的请求。";
			break;
		case 401:
			errMsg = "appkey 验证不通过";
			break;
		case 403:
			errMsg = "客户端提交的请求是合法的，但服务器拒绝响应。";
			break;
		case 404:
			errMsg = "找不到识别服务器，请稍后再试。";
			break;
		case 405:
			errMsg = "使用不支持的 HTTP 请求方式。如客户端使用了 GET 方法而不是 POST。";
			break;
		case 406:
			errMsg = "服务器不支持 Http Headers 中的 Accept 属性。";
			break;
		case 408:
			errMsg = "请求超时。";
			break;
		case 410:
			errMsg = "Request 请求的资源已经永久失效。";
			break;
		case 413:
			errMsg = "请求的内容太长，超出服务器的限制。";
			break;
		case 414:
			errMsg = "URI 太长，服务器不能处理。";
			break;
		case 415:
			errMsg = "不支持的音频格式";
			break;
		case 500:
			errMsg = "通用的错误信息。";
			break;
		case 501:
			errMsg = "服务器不能识别请求的方法，或者该服务的功能不能处理该请求。";
			break;
		case 503:
			errMsg = "服务不可用";
			break;
		case 504:
			errMsg = "这是一个代理服务器，没有及时得到上游服务器的返回。";
			break;
		case 505:
			errMsg = "不支持客户端请求所使用的 HTTP 协议版本";
			break;
		default:
			errMsg = null;
			break;
		}
		return errMsg;
	}

	/**
	 * Uses the same table as getErrorMessage but never returns null: 200 and unlisted codes become
	 * "错误:<code>", e.g. 999 gives "错误:999".
	 */
	private static String describeError(int errCode) {
		String errMsg = null;
		switch (errCode) {
		case 100:
			errMsg = "网络连接错误";
			break;
		case 101:
			errMsg = "播放异常";
			break;
		case 200:
			break;
		case 400:
			errMsg = "由于语法错误，无法处理客户端的请求。";
			break;
		case 401:
			errMsg = "appkey 验证不通过";
			break;
		case 403:
			errMsg = "客户端提交的请求是合法的，但服务器拒绝响应。";
			break;
		case 404:
			errMsg = "找不到识别服务器，请稍后再试。";
			break;
		case 405:
			errMsg = "使用不支持的 HTTP 请求方式。如客户端使用了 GET 方法而不是 POST。";
			break;
		case 406:
			errMsg = "服务器不支持 Http Headers 中的 Accept 属性。";
			break;
		case 408:
			errMsg = "请求超时。";
			break;
		case 410:
			errMsg = "Request 请求的资源已经永久失效。";
			break;
		case 413:
			errMsg = "请求的内容太长，超出服务器的限制。";
			break;
		case 414:
			errMsg = "URI 太长，服务器不能处理。";
			break;
		case 415:
			errMsg = "不支持的音频格式";
			break;
		case 500:
			errMsg = "通用的错误信息。";
			break;
		case 501:
			errMsg = "服务器不能识别请求的方法，或者该服务的功能不能处理该请求。";
			break;
		case 503:
			errMsg = "服务不可用";
			break;
		case 504:
			errMsg = "这是一个代理服务器，没有及时得到上游服务器的返回。";
			break;
		case 505:
			errMsg = "不支持客户端请求所使用的 HTTP 协议版本";
			break;
		default:
			errMsg = null;
			break;
		}
		if (errMsg == null) {
			errMsg = "错误:" + errCode;
		}
		return errMsg;
	}
}
