/*
 * Response callback that passes every photo-list reply to handlePhotoListResponse with request
 * type -1, the value RenrenPhotoActivity$4 treats as loading the current position.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$8 implements INetResponse 
{
	private RenrenPhotoActivity activity;
	
	RenrenPhotoActivity$8(RenrenPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onResponse(INetRequest request, JsonValue response)
	{
        activity.handlePhotoListResponse(request, response, -1);
	}
}
