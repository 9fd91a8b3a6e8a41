/*
 * Image-load callback for one row's avatar. A delivered bitmap is shown only while the view is
 * still bound to the same address, and failures are ignored.
 */
package com.meltavex.concept.android.contact;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ContactRecommendAdapter$2 extends ImageLoader.TagResponse {
	private ContactRecommendAdapter adapter;
    private String expectedTag = null;
	final ImageView imageView;

    // 仅当视图仍对应该地址时才设置图片
    private void setBitmapIfTagMatches(Bitmap bitmap, String url) {
    	// loadImage gives a recycled row view a new tag, so a late bitmap for an earlier contact
    	// fails the tag check and is dropped. A null bitmap is dropped too.
    	if (url.equals(expectedTag)
    			&& url.equals(imageView.getTag()) && bitmap != null) {
    		RenrenApplication.getHandler().post(new ContactRecommendAdapter$2$1(this, bitmap));
    	}
    };

	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object url) {
		setBitmapIfTagMatches(bitmap, (String) url);
	}

	@Override
	public final void onFailure() {
	}

	ContactRecommendAdapter$2(ContactRecommendAdapter adapter, String url, String expectedTag, ImageView imageView) {
		super(url);
		this.expectedTag = expectedTag;
		this.imageView =  imageView;
	}
}
