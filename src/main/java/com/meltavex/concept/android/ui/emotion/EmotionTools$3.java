/*
 * Response handler for the image request that insertEmotion sends. When Methods.checkResponse
 * accepts the reply, it writes the icon URL, the image bytes, their length and an empty _data into
 * the placeholder row at the inserted URI.
 */
package com.meltavex.concept.android.ui.emotion;

import android.content.ContentValues;
import android.net.Uri;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class EmotionTools$3 implements INetResponse
{
	private String emotionName;
	private Uri imageUri;

	EmotionTools$3(String emotionName, Uri imgeUri)
	{
		this.emotionName = emotionName;
		this.imageUri = imgeUri;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue value)
	{
		JsonObject js = (JsonObject)value;
		if (Methods.checkResponse(request, js)) {
			byte[] buf = js.getBytes("img");

			ContentValues values = new ContentValues();
			// emotionName holds the first constructor argument, which insertEmotion passes as the
			// icon URL.
			values.put("url", this.emotionName);
			values.put("img", buf);
			values.put("size", buf.length);
			values.put("_data", "");

			synchronized (RenrenApplication.getApplication()) {
				try {
					// A null URI skips the write, and a failed update is ignored.
					if (imageUri != null) {
						RenrenApplication.getApplication().getContentResolver().update(imageUri, values, null, null);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
