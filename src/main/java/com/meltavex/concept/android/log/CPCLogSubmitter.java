/*
 * Performs one GET request on a background thread to the first URL given and returns the HTTP
 * status code, or 0 when that URL is null or any IO step fails. Redirects are not followed, so a
 * redirect reports its own 3xx code.
 */
package com.meltavex.concept.android.log;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CPCLogSubmitter extends AsyncTask<URL, Integer, Integer> {

	@Override
	protected Integer doInBackground(URL... params) {
		// Only the first URL is used, and an empty argument list throws here.
		URL url = params[0];
		int httpStatus = 0;
		if (url != null) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(10 * 1000);
				conn.setConnectTimeout(15 * 1000); // 超时为15秒
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(false);

				conn.connect();
				httpStatus = conn.getResponseCode();

			} catch (IOException e) {
				httpStatus = 0;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return Integer.valueOf(httpStatus);
	}

}
