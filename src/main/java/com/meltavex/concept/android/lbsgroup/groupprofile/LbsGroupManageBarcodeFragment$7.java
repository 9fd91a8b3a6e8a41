/*
 * Image-load listener for the QR image; both callbacks call the base listener first. On success it
 * keeps the decoded bitmap in the fragment, makes the save and share buttons clickable and hides
 * the loading flipper. On failure it shows a toast and hides the flipper through runWhenAttached,
 * and both buttons stay unclickable.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupManageBarcodeFragment$7 extends BaseImageLoadingListener {
	private LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$7(LbsGroupManageBarcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadFailed(String imageUri, RecyclingImageView view, LoadOptions options, FailReason reason) {
		super.onLoadFailed(imageUri, view, options, reason);
		Methods.showToast("二维码下载失败", false);
		this.fragment.runWhenAttached();
	}

	@Override
	public final void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options, RecyclingBitmapDrawable bitmap) {
		super.onLoadComplete(imageUri, view, options, bitmap);
		// saveBarcodeToGallery returns at once while qrBitmap is null, so this assignment is what
		// lets saving proceed.
		this.fragment.qrBitmap = bitmap.getBitmap();
		this.fragment.shareButton.setClickable(true);
		this.fragment.saveButton.setClickable(true);
		this.fragment.hideFlipperView();
	}

}
