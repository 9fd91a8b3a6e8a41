/*
 * Reports the outcome of posting a gossip message. markGalleryOpened runs for every response,
 * while markPhotoOpened runs only after a well-formed reply has been toasted.
 */
package com.meltavex.concept.android.profile.card;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserContentView$GossipAction$2 implements INetResponse
{
    private UserContentView$GossipAction action;

    UserContentView$GossipAction$2(UserContentView$GossipAction action)
    {
    	this.action = action;
    }
    
    @Override
    public final void onResponse(INetRequest request, final JsonValue response)
	{
		InputPublisherFragment.markGalleryOpened();
		assert (response instanceof JsonObject);
		JsonObject jo = (JsonObject) response;
		// Routed to the activity only when the error code is nonzero, the session is valid and it
		// is an error response; a session-invalid reply, for example, skips this and toasts its
		// own error message below.
		if (!ServiceProvider.isErrorCodeZero(jo) && ServiceProvider.isSessionValid(jo) && ServiceProvider.isErrorResponse(jo))
		{
			action.activity.handleResponse(jo);
		}
		else
		{
			if (!ServiceProvider.isSessionValid(jo))
			{
				Methods.showToast(ServiceProvider.getErrorMessage(jo), false);
			}
			else if (!ServiceProvider.isErrorResponse(jo))
			{
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.post_gossip_error), false);
			}
			else
			{
				// A result of 1 toasts the post-success string; any other value toasts the
				// alternate error string.
				boolean ok = jo.getNum("result") == 1;
				Methods.showToast((ok ? RenrenApplication.getApplication().getResources().getString(R.string.post_gossip_success) : RenrenApplication.getApplication().getResources().getString(R.string.flappyarcade_postscore_tost_error)), false);
				InputPublisherFragment.markPhotoOpened();
			}
		}
	}
};
