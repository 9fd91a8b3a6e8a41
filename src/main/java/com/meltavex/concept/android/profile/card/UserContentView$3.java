/*
 * Handles the person name-card response. It parses the response into a fresh NameCardInfo on the
 * view, adopts the card's non-empty name as userName for later chat and profile navigation, then
 * posts $3$1 to the application handler to update the views. A failed check toasts error_msg when
 * present and leaves cardInfo unchanged.
 */
package com.meltavex.concept.android.profile.card;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserContentView$3 implements INetResponse
{
  final UserContentView view;
 
  UserContentView$3(UserContentView userContentView)
  {
     view = userContentView;
  }
	
	@Override
	public final void onResponse(final INetRequest req, final JsonValue response)
	{
		final JsonObject jo = (JsonObject) response;
		if (!Methods.checkResponse(req, jo))
		{
			final String btnText = jo.getString("error_msg");
			if (btnText != null)
			{
				Methods.showToast(btnText, false);
			}
			return;
		}
		view.cardInfo = new NameCardInfo();
		view.cardInfo.fromJson(jo);

		// 用名片中取到的名字更新用户名
		if (!TextUtils.isEmpty(view.cardInfo.name))
		{
			view.userName = view.cardInfo.name;
		}
		RenrenApplication.getHandler().post(new UserContentView$3$1(this));
	}
};
