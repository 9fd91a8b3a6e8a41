/*
 * Runnable that puts the captured bitmap into the owning response's image view; that response
 * posts it to a handler rather than running it directly.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.graphics.Bitmap;

class LBSGroupSysMsgAdapter$24$1
implements Runnable
{
	private LBSGroupSysMsgAdapter$24 response;
	private Bitmap bitmap;

	LBSGroupSysMsgAdapter$24$1(LBSGroupSysMsgAdapter$24 response, Bitmap bitmap)
	{
		this.response = response;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		response.imageView.setImageBitmap(bitmap);
	}
}
