/*
 * First step of the page-card load. It parses page info into the view's fields and then requests
 * the photo cover with the wrapped response ($1), so the cover request starts only after these
 * fields are set. A failed response toasts error_msg if present and stops the chain, so the
 * listener never fires.
 */
package com.meltavex.concept.android.profile.card;

import android.text.TextUtils;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserContentView$2 implements INetResponse
{
	private INetResponse response;
    private UserContentView view;
    
	UserContentView$2(UserContentView userContentView, INetResponse response)
    {
	   view = userContentView;
	   this.response = response;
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

		// Reset before the lookup so a URL from an earlier response cannot survive; main_url wins
		// and head_url is the fallback.
		view.headUrl = "";
		JsonObject users = jo.getJsonObject("user_urls");
		if (users != null)
		{
			view.headUrl = users.getString("main_url");
		}
		if (TextUtils.isEmpty(view.headUrl))
		{
			view.headUrl = jo.getString("head_url");
		}

		// A missing is_fan yields 0, so performPrimaryAction offers becoming a fan rather than
		// doing nothing, as it does for -1.
		view.fanState = (int) jo.getNumOrDefault("is_fan", 0L);
		view.pageName = jo.getString("page_name");
		String category = jo.getString("classification");

		int fansCount = (int) jo.getNum("fans_count");
		view.pageInfo = "类型:" + category + "  粉丝:" + UserContentView.formatCount(fansCount);

		
		ServiceProvider.getPhotoCover(view.userId, this.response, false);
	}
};
