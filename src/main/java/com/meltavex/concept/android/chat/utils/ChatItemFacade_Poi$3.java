/*
 * Handles the network response for a location snapshot. Only a JsonObject that passes
 * Methods.checkResponse and carries an "img" byte array is decoded. The bitmap gets 10-pixel
 * rounded corners and is posted to the application handler, which sets it only if the view's tag
 * still equals the requested URL. Any failed step ends silently and leaves the placeholder in
 * place.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

 class ChatItemFacade_Poi$3
	implements INetResponse
{

	ChatItemFacade_Poi$3(ChatItemFacade_Poi poi, ImageView imageView1, String url1)
	{
		this.imageView = imageView1;
		this.url = url1;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response)
	{
		if (response instanceof JsonObject) {
			JsonObject result = (JsonObject)response;
			if (Methods.checkResponse(request, result)) {
				byte imgTmp[] = result.getByteArray("img");
				if (imgTmp != null) {
					Bitmap bmp = Methods.decodeBitmap(this, imgTmp);
					if (bmp != null) {
						final Bitmap dstBmp = ChatItemFacade_Poi.roundCorners(bmp, 10F);
						RenrenApplication.getHandler().post(new ChatItemFacade_Poi$3$1(this, dstBmp));
					}
				}
			}
		}
	}

	private ChatItemFacade_Poi poi;
	final ImageView imageView;
	final String url;
}
