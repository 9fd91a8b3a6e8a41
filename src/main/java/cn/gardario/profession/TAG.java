package cn.gardario.profession;

import cn.gardario.common.USCError;

/**
 * Turns recognizer error codes into USCError objects (null for 0, no error).
 */
final class TAG {
	private TAG() {
	}

	static USCError toError(int code) {
		if (code == 0) {
			return null;
		}
		String msg;
		switch (code) {
		case -61001:
			msg = "录音失败";
			break;
		case -62001:
			msg = "网络错误";
			break;
		case -62002:
			msg = "服务器错误";
			break;
		default:
			msg = "错误:" + code;
			break;
		}
		return new USCError(code, msg);
	}
}
