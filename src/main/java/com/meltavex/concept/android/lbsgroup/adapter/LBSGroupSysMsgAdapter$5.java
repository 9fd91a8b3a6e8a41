/*
 * Thread that, when started, calls the adapter's requestGroupJoin off the calling thread for the
 * model's group, passing false and the same 255000000 value for both remaining arguments.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

class LBSGroupSysMsgAdapter$5 extends Thread
{
	private LBSGroupSysMsgAdapter adapter;
	private LBSGroupSysMsgModel model;

	LBSGroupSysMsgAdapter$5(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model)
	{
		super();
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void run()
	{
		this.adapter.requestGroupJoin(this.model.getGroupId(), false, 255000000L, 255000000L);
	}
}
