/*
 * Response handler for the request that updateEmotion sends. Once Methods.checkResponse accepts
 * the reply, it overwrites the existing row at imageUri with the new url, image bytes, size and
 * name. That single write covers both the rename case and the icon-change case of the list
 * reconciliation.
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

final class EmotionTools$4 implements INetResponse
{
	private String emotionName;
	private Uri imageUri;
	private String imageUrl;

	EmotionTools$4(String imageUrl, String emotionName, Uri imageUri)
	{
		this.imageUrl = imageUrl;
		this.emotionName = emotionName;
		this.imageUri = imageUri;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue value)
	{

		JsonObject js = (JsonObject) value;
		if (Methods.checkResponse(request, js)) {
			byte[] buf = js.getBytes("img");
			ContentValues values = new ContentValues();
			values.put("url", this.imageUrl);
			values.put("img", buf);
			values.put("size", buf.length);
			values.put("emotion", this.emotionName);
			// Locks on the application object like the other emoticon writers; a failed update is
			// ignored and leaves the old row as it was.
			synchronized (RenrenApplication.getApplication()) {
				try {

					RenrenApplication.getApplication().getContentResolver().update(imageUri, values, null, null);
				} catch (Exception e) {
				}
			}
		}

	}
}
