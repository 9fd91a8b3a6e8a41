/*
 * Receives the asynchronously loaded bitmap for one grid cell of the owning photo view. The result
 * is dropped unless the owner still holds the same URL at that index, since the view may have been
 * given another message in the meantime. Otherwise it is center-cropped to the cell's bounds,
 * stored as that cell's drawable, and a redraw is requested while the view is shown. A failure
 * leaves the placeholder in place.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_LBSGroupUploadPhoto_Image$1 extends ImageLoader.TagResponse {
    private ChatItemFacade_LBSGroupUploadPhoto_Image owner;
    private int index;

    ChatItemFacade_LBSGroupUploadPhoto_Image$1(ChatItemFacade_LBSGroupUploadPhoto_Image owner, String url, int index) {
        super(url);
        this.owner = owner;
        this.index = index;
    }

    private void updateBitmap(Bitmap newBmp, String newUrl) {
        if ((owner.imageUrls == null) || (owner.imageUrls.length <= index) || (!newUrl.equals(owner.imageUrls[index]))) {
            return;
        }

        newBmp = ChatItemFacade_LBSGroupUploadPhoto_Image.centerCrop(newBmp,
                (owner.cellBounds[index].right - owner.cellBounds[index].left),
                (owner.cellBounds[index].bottom - owner.cellBounds[index].top));
        owner.cellDrawables[index] = new BitmapDrawable(owner.getContext().getResources(), newBmp);
        String showString = "===isshow: " + owner.isShown();
        if (owner.isShown()) {
            owner.postInvalidate();
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap newBmp, Object obj) {
        updateBitmap(newBmp, (String) obj);
    }
}
