/*
 * Runnable that switches the row to its has-rejected look: the left button gets the white
 * small-button style, the white background selector and the has-rejected text, and the right
 * button is hidden.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.R;
import android.view.View;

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
		callback.parent.holder.btnLeft.setTextAppearance(callback.parent.adapter.context, R.style.common_white_small_button);
		callback.parent.holder.btnLeft.setBackgroundResource(R.drawable.common_white_button_bg_selector);
		callback.parent.holder.btnLeft.setText(R.string.lbsgroup_sys_msg_item_btn_has_rejected);
		callback.parent.holder.btnRight.setVisibility(View.GONE);
	}
}
