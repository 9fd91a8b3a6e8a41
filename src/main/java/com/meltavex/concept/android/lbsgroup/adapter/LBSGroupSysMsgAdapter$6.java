/*
 * Click listener that opens the group chat, passing the adapter's context, the model's group id
 * and the model's user name to gotoGroupChat when the view is tapped.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

class LBSGroupSysMsgAdapter$6
implements View.OnClickListener
{
	private LBSGroupSysMsgAdapter adapter;
	private LBSGroupSysMsgModel model;

	LBSGroupSysMsgAdapter$6(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model)
	{
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View view)
	{
		adapter.gotoGroupChat(adapter.context, model.getGroupId(), model.getUserName());
	}
}
