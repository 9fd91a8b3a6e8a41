/*
 * Network callback for the resend request. Replies that are not JSON objects are dropped with no
 * feedback. A reply accepted by checkResponse goes to LinkAndEmotionParserUtil$3$1 through the
 * application handler. A rejected reply toasts its error_msg, or the report-failure string when
 * error_msg is empty.
 */
package com.meltavex.concept.android.utils;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class LinkAndEmotionParserUtil$3 implements INetResponse {
    private LinkAndEmotionParserUtil util;

    LinkAndEmotionParserUtil$3(LinkAndEmotionParserUtil util)
    {
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response)
    {
        if ((response instanceof JsonObject))
        {
            JsonObject object = (JsonObject)response;
            if (Methods.checkResponse(request, object))
                RenrenApplication.getHandler().post(new LinkAndEmotionParserUtil$3$1(this, object));
            else
            {
                // This branch toasts directly, without posting to the handler as the success path
                // does.
                String msg = object.getString("error_msg");
                if (!TextUtils.isEmpty(msg))
                    Methods.showToast(msg, false);
                else
                    Methods.showToast(RenrenApplication.getApplication().getString(R.string.groupchat_setting_report_fail), false);
            }
        }
    }
}
