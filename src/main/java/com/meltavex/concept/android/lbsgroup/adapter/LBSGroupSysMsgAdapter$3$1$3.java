/*
 * Runnable that hides the fragment's flipper view if it is showing, which ends the display started
 * by the click in LBSGroupSysMsgAdapter$3.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

class LBSGroupSysMsgAdapter$3$1$3 implements Runnable
{
	private LBSGroupSysMsgAdapter$3$1 callback;

	LBSGroupSysMsgAdapter$3$1$3(LBSGroupSysMsgAdapter$3$1 callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		if (callback.parent.adapter.fragment.isFlipperShowing())
		{
			callback.parent.adapter.fragment.hideFlipperView();
		}
	}
}
