/*
 * Runnable that re-enables both action buttons of the row's view holder once the join-request
 * reply arrives.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

class LBSGroupSysMsgAdapter$3$1$1 implements Runnable {
	private LBSGroupSysMsgAdapter$3$1 callback;

	LBSGroupSysMsgAdapter$3$1$1(LBSGroupSysMsgAdapter$3$1 callback) {
		this.callback = callback;
	}

	@Override
	public void run()
	{
		this.callback.parent.holder.btnLeft.setEnabled(true);
		this.callback.parent.holder.btnRight.setEnabled(true);
	}
}
