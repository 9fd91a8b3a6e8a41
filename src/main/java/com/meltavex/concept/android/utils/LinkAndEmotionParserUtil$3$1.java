/*
 * Runnable posted to the application handler after a resend reply passes checkResponse. It reads
 * the reply's code and summary, toasts the summary only when code equals 1 and summary is
 * non-empty, and otherwise toasts the report-failure string.
 */
package com.meltavex.concept.android.utils;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.android.R;

class LinkAndEmotionParserUtil$3$1 implements Runnable {
    private LinkAndEmotionParserUtil$3 callback;
    private JsonObject result;

    LinkAndEmotionParserUtil$3$1(LinkAndEmotionParserUtil$3 callback, JsonObject jsonobject)
    {
        result = jsonobject;
    }

    @Override
    public void run()
    {
        int result1 = (int)result.getNum("code");
        String msg = result.getString("summary");
        if ((result1 == 1) && (!TextUtils.isEmpty(msg)))
            Methods.showToast(msg, false);
        else
            Methods.showToast(RenrenApplication.getApplication().getString(R.string.groupchat_setting_report_fail), false);
    }
}
