/*
 * Handler that shows the voice clip for one photo. message.what is the photo's index in picsData.
 * From the voice lists at that index it builds an AudioModel and binds it to the activity's
 * audioView. It then sets the view's read flag and makes it visible.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.ui.base.AudioItemFacade;

class RenrenPhotoActivity$20 extends Handler {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$20(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void handleMessage(Message message) {
	super.handleMessage(message);
	// The index must be valid in every parallel list used here (photoIds, voiceUrls, voiceIds,
	// voiceLens and the rest); an out-of-range what throws IndexOutOfBoundsException.
	int i = message.what;
	AudioModel audioModel = new AudioModel(
		this.activity.picsData.photoIds.get(i).longValue(),
		this.activity.picsData.voiceUrls.get(i),
		this.activity.picsData.voiceIds.get(i).longValue(),
		this.activity.picsData.voiceLens.get(i),
		this.activity.picsData.voiceSizes.get(i),
		this.activity.picsData.voiceRates.get(i),
		this.activity.picsData.voicePlayCounts.get(i), 0, false);
	this.activity.audioView.setTagId(audioModel.hashCode());
	audioModel.bindView(this.activity.audioView);
	AudioModel.resetStatics();
	AudioItemFacade.bindAudioItem(this.activity.audioView, audioModel);
	audioModel.setActivity(this.activity);
	// Read state is looked up by voice id in the shared VoiceStatusController instance.
	boolean isRead = VoiceStatusController.getInstance().isRead(
		this.activity.picsData.voiceIds.get(i).longValue());
	this.activity.audioView.setAudioStatusFlag(isRead);
	this.activity.audioView.setVisibility(View.VISIBLE);
    }
}
