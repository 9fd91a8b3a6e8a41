/*
 * Click listener for a text feed bubble. When the model's link url is non-empty (TextUtils.isEmpty
 * also treats null as empty), it launches BaseWebViewFragment with the activity from
 * VarComponent.getActivity() and that url; otherwise the tap does nothing.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

class ChatItemFacade_OnlyText$1 implements View.OnClickListener {

    private ChatItemFacade_OnlyText owner;
    private FeedDataModel model;

    ChatItemFacade_OnlyText$1(ChatItemFacade_OnlyText owner, FeedDataModel feedModel) {
        model = feedModel;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(model.getLinkUrl())) {
            BaseWebViewFragment.launch(VarComponent.getActivity(), "", model.getLinkUrl());
        }
    }

}
