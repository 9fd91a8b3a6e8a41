/*
 * Click listener for a photo-text bubble: it opens the model's link URL in a web view fragment
 * with an empty title, and does nothing when the link is null or empty.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

class ChatItemFacade_PhotoText$3
	implements android.view.View.OnClickListener
{

	ChatItemFacade_PhotoText$3(ChatItemFacade_PhotoText photoText, FeedDataModel model1)
	{
		this.model = model1;
	}

	@Override
	public void onClick(View v)
	{
		if (!TextUtils.isEmpty(model.getLinkUrl()))
			BaseWebViewFragment.launch(VarComponent.getActivity(), "", model.getLinkUrl());
	}

	private FeedDataModel model;

}
