/*
 * Handler that sends a share of one photo when it gets message 0 with the share text in obj. The
 * photo index and the source and owner ids are fixed at construction. The activity's XiangModel is
 * attached as JSON when there is one. The request is queued in the background with a listener that
 * raises the share count on success.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

class RenrenPhotoActivity$26 extends Handler {
    private long sourceId;
    private long ownerId;
    final int index;
    final RenrenPhotoActivity activity;

    RenrenPhotoActivity$26(RenrenPhotoActivity activity, int index, long sourceId,
	    long ownerId) {
	super();
	this.activity = activity;
	this.index = index;
	this.sourceId = sourceId;
	this.ownerId = ownerId;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 0:
	    String text = (String) msg.obj;
	    RenrenPhotoActivity$26$1 listener = new RenrenPhotoActivity$26$1(
		    this);
	    // True when the photo at index has no voice clip (voice id of zero or below); this flag
	    // goes into the stat params.
	    boolean noVoice = this.activity.picsData.voiceIds
		    .get(this.index).longValue() <= 0;
	    XiangModel xiangModel = RenrenPhotoActivity.getXiangModel(this.activity);
	    ServiceProvider.sendInBackgroundWithTag(xiangModel != null ? xiangModel.toJson()
		    .toString()
		    : null, this.sourceId, this.ownerId, 2, 0, text, null, 0, 0, null,
		    false, Methods.buildStatParamsWithFlag(
			    VarComponent.getActivity(), 0, noVoice, 0),
		    listener, this.activity.buildShareParams(0));
	    return;
	// Other what values are ignored.
	default:
	    return;
	}
    }
}
