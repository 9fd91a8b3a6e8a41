package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

/**
 * Load callback for one avatar. Views may only be touched on the UI thread, so bitmaps are set
 * through the main handler. Failures, null bitmaps and cells rebound to another member leave the
 * current image.
 */
class ChatSettingFragment$GroupMembersAdapter$5 extends ImageLoader.TagResponse {

    private ChatSettingFragment$GroupMembersAdapter adapter;
    final ImageView imageView;

    ChatSettingFragment$GroupMembersAdapter$5(ChatSettingFragment$GroupMembersAdapter adapter, String string, ImageView imageView2) {
        super(string);
        this.imageView = imageView2;
    }

    private void postBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            RenrenApplication.getHandler().post(new ChatSettingFragment$GroupMembersAdapter$5$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        // Set only while the cell still shows the member it was requested for.
        if (bitmap != null && tag.equals(this.imageView.getTag())) {
            RenrenApplication.getHandler().post(new ChatSettingFragment$GroupMembersAdapter$5$1(this, bitmap));
        }
    }

}
