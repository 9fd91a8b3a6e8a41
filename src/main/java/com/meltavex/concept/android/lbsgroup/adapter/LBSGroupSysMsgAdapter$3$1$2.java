package com.meltavex.concept.android.lbsgroup.adapter;

/**
 * Shows the handled state: restyles the left button and hides the right one (8 is View.GONE).
 */
class LBSGroupSysMsgAdapter$3$1$2 implements Runnable
{
	private LBSGroupSysMsgAdapter$3$1 callback;

	LBSGroupSysMsgAdapter$3$1$2(LBSGroupSysMsgAdapter$3$1 callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.parent.holder.btnLeft.setTextAppearance(callback.parent.adapter.context, 2131230904);
		callback.parent.holder.btnLeft.setBackgroundResource(2130837910);
		callback.parent.holder.btnLeft.setText(2131167147);
		callback.parent.holder.btnRight.setVisibility(8);
	}
}
