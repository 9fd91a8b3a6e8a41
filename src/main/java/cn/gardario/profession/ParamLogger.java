package cn.gardario.profession;

import java.util.Map;

/**
 * Writes recognizer parameters to the debug log.
 */
final class ParamLogger {
	private ParamLogger() {
	}

	static void log(Map params) {
		if (params != null) {
			android.util.Log.d("USC", params.toString());
		}
	}
}
