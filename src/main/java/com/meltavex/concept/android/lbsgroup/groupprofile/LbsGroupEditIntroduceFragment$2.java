/*
 * Handles the server reply to the description update. If the JSON object passes checkResponse and
 * carries code 1 with summary SUCCESS, it notifies the static listener, queues the local database
 * write, shows a toast, and posts the broadcast and goBack. Any other reply only shows a toast.
 * The code and summary are stored on the fragment.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupEditIntroduceFragment$2 implements INetResponse
  {

	final LbsGroupEditIntroduceFragment fragment;

	LbsGroupEditIntroduceFragment$2(LbsGroupEditIntroduceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue)
    {
        if (!(jsonValue instanceof JsonObject))
        {
            return;
        }
        JsonObject jsonObject = (JsonObject)jsonValue;
        if (com.meltavex.concept.android.utils.Methods.checkResponse(iNetRequest, jsonObject))
        {
            // getNum is cast to int. The code and the exact string SUCCESS must both match, so
            // code 1 with any other summary falls through to the toast branch.
            fragment.resultCode = (int)jsonObject.getNum("code");
            fragment.resultSummary = jsonObject.getString("summary");
            if (fragment.resultCode == 1 && fragment.resultSummary.equals("SUCCESS"))
            {
            	if (LbsGroupEditIntroduceFragment.groupIntroduceListener != null) {
					LbsGroupEditIntroduceFragment.groupIntroduceListener.onDescriptionChanged(fragment.groupDescription);
				}
            	
            	// The database request reads groupDescription from the fragment when it runs, not
            	// now, so that field has to keep the sent text until then.
            	DBEvent.sendDbRequest(new LbsGroupEditIntroduceFragment$2$1(this));
                com.meltavex.concept.android.utils.Methods.showToast(fragment.getResources2().getString(R.string.group_introduce_changed), false);
                fragment.scheduleRetry();
                fragment.runOnUiThread2(new LbsGroupEditIntroduceFragment$2$2(this));
            } else
            {
                com.meltavex.concept.android.utils.Methods.showToast(fragment.resultSummary, false);
            }
        } else
        {
            int errorCode = (int)jsonObject.getNum("error_code");
            String errorMsg = jsonObject.getString("error_msg");
            
            // Codes -97 and -99 show the localized timeout text. Any other code shows the server's
            // error_msg as it is.
            if(errorCode == -97 || errorCode == -99)
            {
            	com.meltavex.concept.android.utils.Methods.showToast(fragment.getResources2().getString(R.string.timeout), false);
            } else
            {
            	com.meltavex.concept.android.utils.Methods.showToast(errorMsg, false);
            }
        }
        // Runs after every JSON object reply. On success, the loading view is hidden by two posted
        // tasks.
        fragment.scheduleRetry();
    }
}
