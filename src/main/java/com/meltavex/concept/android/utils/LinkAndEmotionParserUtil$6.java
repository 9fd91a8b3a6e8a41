/*
 * Click listener that replaces an HTML anchor's URLSpan in parseHtmlText. It holds the URLSpan
 * object itself, so the URL is read at click time even after that span has been removed from the
 * text. Playback is stopped first.
 */
package com.meltavex.concept.android.utils;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

class LinkAndEmotionParserUtil$6 implements View.OnClickListener {
    private LinkAndEmotionParserUtil util;
    private URLSpan span;
    private Context context;

    LinkAndEmotionParserUtil$6(LinkAndEmotionParserUtil util, URLSpan span, Context context)
    {
        this.util = util;
        this.span = span;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        LinkAndEmotionParserUtil.accessStopPlayback(util);
        Methods.openWebLink(span.getURL(), context);
    }
}
