/*
 * Runnable that calls goBack on its context. The context must be a BaseActivity, or the cast
 * throws ClassCastException when the Runnable runs.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.content.Context;

import com.meltavex.concept.android.ui.base.BaseActivity;

class LBSGroupSysMsgAdapter$25 implements Runnable {
	private Context context;

	LBSGroupSysMsgAdapter$25(LBSGroupSysMsgAdapter adapter, Context context)
	{
		this.context = context;
	}

	@Override
	public void run()
	{
		((BaseActivity)this.context).goBack();
	}
}
