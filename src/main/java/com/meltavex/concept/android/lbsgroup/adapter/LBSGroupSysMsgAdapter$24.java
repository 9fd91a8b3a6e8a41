/*
 * Image-loader response for one tagged image view. When a bitmap arrives, it posts a Runnable to
 * the handler from getHandler(), and that Runnable sets the bitmap on the view. A failure is only
 * logged.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

class LBSGroupSysMsgAdapter$24 extends ImageLoader.TagResponse
{
	/**
	 * Target view, read later by the posted Runnable when it runs on the handler.
	 */
	final ImageView imageView;

	LBSGroupSysMsgAdapter$24(LBSGroupSysMsgAdapter adapter, String tag, ImageView view)
	{
		super(tag);
		imageView = view;
	}

	private void postBitmap(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$24$1(this, bitmap));
		}
	}

	@Override
	public final void onFailure()
	{
		Log.e("MARK", "LBSGroupSysMsgAdapter\u4e0b\u8f7d\u5934\u50cf\u5931\u8d25");
	}

	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object data)
	{
		// A null bitmap is dropped, so the view keeps whatever image it already shows.
		if (bitmap != null)
		{
			RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$24$1(this, bitmap));
		}
	}
}
