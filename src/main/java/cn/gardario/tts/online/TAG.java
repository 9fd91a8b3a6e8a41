package cn.gardario.tts.online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared state of the synthesizer: the application context, the app id sent with each request and
 * the switch that lets requests go out.
 */
final class TAG {
	static String appId = "";
	private static Context context;

	private TAG() {
	}

	static void setContext(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext();
		if (context != null) {
			appId = context.getPackageName();
		}
	}

	/** Requests are sent only with a network connection (or when no context was given). */
	static boolean isEnabled() {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || info.isConnected();
	}
}
