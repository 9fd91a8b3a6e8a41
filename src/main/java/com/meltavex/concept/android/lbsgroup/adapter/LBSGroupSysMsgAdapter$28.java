/*
 * Network response handler for a group request. When the reply is a JSON object,
 * BaseNearbyUserFragment.parseResult splits it into a status and a payload. On NOERROR the payload
 * is parsed into GroupInfo by the adapter, and a database request is sent to store it.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.util.Pair;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LBSGroupSysMsgAdapter$28 implements INetResponse {
	private LBSGroupSysMsgAdapter adapter;
	/**
	 * Read by the database request to choose which join state gets stored.
	 */
	final boolean agreed;

	LBSGroupSysMsgAdapter$28(LBSGroupSysMsgAdapter adapter, boolean agreed)
	{
		this.adapter = adapter;
		this.agreed = agreed;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response)
	{
		if((response instanceof JsonObject))
		{
			Pair result = BaseNearbyUserFragment.parseResult(response);
			// Any status other than NOERROR, and any reply that is not a JsonObject, is ignored
			// and nothing is saved.
			switch ((BaseNearbyUserFragment.NoErrorResult) result.first) {
			case NOERROR:
				JsonObject data = (JsonObject) result.second;
				GroupInfo info = adapter.parseGroupInfo(data);
				DBEvent.sendDbRequest(new LBSGroupSysMsgAdapter$28$1(this, info));
				break;
			default:
				break;
			}
		}
	}


}
