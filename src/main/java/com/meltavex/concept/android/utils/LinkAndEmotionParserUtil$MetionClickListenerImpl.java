/*
 * Click listener for an @mention span made by linkifyMetion. It stops active sound playback, then
 * opens a name card for the mentioned user when the id parses as a long.
 */
package com.meltavex.concept.android.utils;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.VarComponent;

/**
 * Mention 文字的ClickListener
 */
class LinkAndEmotionParserUtil$MetionClickListenerImpl
    implements View.OnClickListener
{

    private LinkAndEmotionParserUtil util;
    private String id;
    private String name;

    LinkAndEmotionParserUtil$MetionClickListenerImpl(LinkAndEmotionParserUtil util, String id, String name)
    {
        this.util = util;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(View v)
    {
        LinkAndEmotionParserUtil.accessStopPlayback(util);
        // An empty id skips the card. A non-numeric id such as "abc" throws NumberFormatException,
        // which is caught, so the click does nothing beyond stopping playback.
        if(!TextUtils.isEmpty(id))
            try
            {
                long uid = Long.parseLong(id);
                NameCardDialog.start(VarComponent.getActivity(), uid, name, 0);
            }
            catch(NumberFormatException e)
            {
                // 非数字的id不打开名片
            }
    }
}
