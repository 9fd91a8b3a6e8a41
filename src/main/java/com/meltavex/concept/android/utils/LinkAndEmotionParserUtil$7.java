/*
 * Click listener behind applyLinkSpan's white link spans. Playback is stopped through
 * accessStopPlayback, then the stored URL is opened with the stored context.
 */
package com.meltavex.concept.android.utils;

import android.content.Context;
import android.view.View;

class LinkAndEmotionParserUtil$7 implements View.OnClickListener {
    private LinkAndEmotionParserUtil util;
    private String url;
    private Context context;

    LinkAndEmotionParserUtil$7(LinkAndEmotionParserUtil util, String url, Context context)
    {
        this.util = util;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        LinkAndEmotionParserUtil.accessStopPlayback(util);
        Methods.openWebLink(url, context);
    }
}
