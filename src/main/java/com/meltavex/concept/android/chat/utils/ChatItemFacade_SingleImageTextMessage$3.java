/*
 * Image-loader request for a local file. getPath returns the path given at construction and
 * isAllowDownload returns false. loadImageWithFallback uses it for the history record's local file
 * path.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import com.meltavex.concept.android.img.ImageLoader.Request;

final class ChatItemFacade_SingleImageTextMessage$3 extends ImageLoader.Request {
    private ChatItemFacade_SingleImageTextMessage owner;
    private String tag;

    ChatItemFacade_SingleImageTextMessage$3(ChatItemFacade_SingleImageTextMessage owner, String tag) {
        this.tag = tag;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final int getResId() {
        return 0;
    }

    @Override
    public final String getPath() {
        return this.tag;
    }

    @Override
    public final boolean isAllowDownload() {
        return false;
    }
}
