/*
 * Click listener that opens the group's profile page through the static gotoGroupProfilePage,
 * using the adapter's context and the group id read from the model at click time.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

class LBSGroupSysMsgAdapter$7
implements View.OnClickListener
{
	private LBSGroupSysMsgAdapter adapter;
	private LBSGroupSysMsgModel model;

	LBSGroupSysMsgAdapter$7(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model)
	{
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View view)
	{
		LBSGroupSysMsgAdapter.gotoGroupProfilePage(adapter.context, model.getGroupId());
	}
}
