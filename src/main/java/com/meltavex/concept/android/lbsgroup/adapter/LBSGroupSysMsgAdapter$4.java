/*
 * Click listener that opens the sender's user profile only when the model has a non-zero user id
 * and a non-null user name. Otherwise it logs both values and does nothing else.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

class LBSGroupSysMsgAdapter$4 implements View.OnClickListener
{
	private LBSGroupSysMsgAdapter adapter;
	private LBSGroupSysMsgModel model;

	LBSGroupSysMsgAdapter$4(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model)
	{
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View view)
	{
		long userId = this.model.getUserId();
		String str = this.model.getUserName();
		// For example, an id of 0 with any name skips the profile page and only writes the log.
		if ((userId != 0L) && (str != null))
		{
			adapter.gotoUserProfilePage(adapter.context, userId, str);
			return;
		}
		Log.e("MARK", "LBSGroupSysMsgAdapter - 111 - \u83b7\u53d6\u7528\u6237\u540d\u53caID\u5931\u8d25\uff0c userId = " + userId + ", userName = " + str);
	}
}
