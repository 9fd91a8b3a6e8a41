/*
 * Image callback for one row's head image. A loaded bitmap is shown only when the ImageView's tag
 * still equals the tag the loader hands back, and this object was built with headUrl. getView
 * re-tags recycled rows with their current URL, so a late image for an earlier row is dropped.
 * Failure does nothing.
 */
package com.meltavex.concept.android.loginfree.register;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class RecommendFriendFragment$FriendsAdapter$2 extends ImageLoader.TagResponse {
    private RecommendFriendFragment$FriendsAdapter adapter;
    private ImageView headImage;

    RecommendFriendFragment$FriendsAdapter$2(RecommendFriendFragment$FriendsAdapter adapter, String headUrl, ImageView headImage) {
        super(headUrl);
        this.adapter = adapter;
        this.headImage = headImage;
    }

    private void applyBitmap(final Bitmap bitmap, String tag) {
        if (tag.equals(headImage.getTag())) {
            adapter.fragment.showHeadImage(headImage, bitmap);
        }
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object arg1) {
        applyBitmap(bitmap, (String) arg1);
    }

    @Override
    public final void onFailure() {

    }
}
