/*
 * Click listener that shows the fragment's flipper view, disables both row buttons and sends a
 * join-request call via ServiceProvider.handleJoinRequest. The call carries the model's group,
 * user and message ids, and its reply goes to LBSGroupSysMsgAdapter$3$1.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.service.ServiceProvider;

class LBSGroupSysMsgAdapter$3 implements View.OnClickListener
{
	final LBSGroupSysMsgAdapter adapter;
	final LBSGroupSysMsgAdapter.ViewHolder holder;
	final LBSGroupSysMsgModel model;

	LBSGroupSysMsgAdapter$3(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgAdapter.ViewHolder holder, LBSGroupSysMsgModel model)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.model = model;
	}

	@Override
	public void onClick(View view)
	{
		this.adapter.fragment.showFlipperView();
		// Both buttons stay disabled until the reply handler re-enables them, so repeated taps
		// cannot send a second request in the meantime.
		this.holder.btnLeft.setEnabled(false);
		this.holder.btnRight.setEnabled(false);
		ServiceProvider.handleJoinRequest(new LBSGroupSysMsgAdapter$3$1(this), this.model.getGroupId(), this.model.getUserId().longValue(), 0, this.model.getMsgId().longValue(), false);
	}
}
