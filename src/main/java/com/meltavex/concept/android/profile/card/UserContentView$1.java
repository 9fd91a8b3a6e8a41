/*
 * Final step of the page-card load. It receives the photo-cover response that $2 requested, builds
 * a CoverModel from it, and passes that to the listener together with the page name, info and head
 * URL that $2 stored on the view beforehand. When the check fails it only toasts error_msg, and
 * only if that is present.
 */
package com.meltavex.concept.android.profile.card;

import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserContentView$1 implements INetResponse
{
    private UserContentView view;
    
	UserContentView$1(UserContentView userContentView)
    {
	   view = userContentView;
    }

	@Override
	public final void onResponse(INetRequest req, JsonValue response)
	{
		final JsonObject jo = (JsonObject) response;
		if (!Methods.checkResponse(req, jo))
		{
			final String btnText = jo.getString("error_msg");
			if (btnText != null)
			{
				Methods.showToast(btnText, true);
			}
			return;
		}
		CoverModel model = new CoverModel(jo);
		if (view.listener != null)
		{
			view.listener.onCardDataLoaded(view.pageName, view.pageInfo, view.headUrl, model);
		}
	}
};
