/*
 * Handler that, on message 0, queues a background send for one photo with the text from obj. It
 * uses the source and owner ids and the photo index fixed at construction. Unlike the share
 * handler it sends no XiangModel, passes 1 where that handler passes 0, and uses
 * buildShareParams(1).
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

class RenrenPhotoActivity$27 extends Handler {
    private long sourceId;
    private long ownerId;
    private int index;
    final RenrenPhotoActivity activity;

    RenrenPhotoActivity$27(RenrenPhotoActivity activity, long sourceId,
	    long ownerId, int index) {
	super();
	this.activity = activity;
	this.sourceId = sourceId;
	this.ownerId = ownerId;
	this.index = index;
    }

    @Override
    public void handleMessage(Message message) {
	switch (message.what) {
	case 0:
	    String comment = (String) message.obj;
	    RenrenPhotoActivity$27$1 listener = new RenrenPhotoActivity$27$1(
		    this);
	    // The stat flag is true when the photo at index has no voice id above zero.
	    ServiceProvider.sendInBackgroundWithTag(null, this.sourceId, this.ownerId, 2, 1, comment,
		    null, 0, 0, null, false, Methods.buildStatParamsWithFlag(
			    VarComponent.getActivity(), 0,
			    this.activity.picsData.voiceIds
				    .get(this.index).longValue() <= 0, 0),
		    listener, this.activity.buildShareParams(1));
	    return;
	default:
	    return;
	}
    }
}
