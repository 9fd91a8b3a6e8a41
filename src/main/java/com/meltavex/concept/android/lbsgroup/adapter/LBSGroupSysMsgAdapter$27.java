/*
 * Network response callback whose onResponse does nothing with the request or the reply; the
 * adapter argument is not kept.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class LBSGroupSysMsgAdapter$27 implements INetResponse {
	LBSGroupSysMsgAdapter$27(LBSGroupSysMsgAdapter adapter)
	{
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response)
	{
	}
}
