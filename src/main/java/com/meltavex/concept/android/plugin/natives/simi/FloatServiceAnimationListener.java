/*
 * Chains the open and close animations by the identity of the set that just ended. avatarShowSet
 * ending hands off to chatShowSet, and chatShowSet ending enables listening and clicks.
 * chatHideSet ending hands off to avatarHideSet, and avatarHideSet ending restores the bubble and
 * resets conversation, speech and mic.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.view.View;
import android.view.animation.Animation;

import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;

class FloatServiceAnimationListener implements Animation.AnimationListener {
	
	private FloatService service;
	
	FloatServiceAnimationListener(FloatService service) {
		this.service = service;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation.equals(service.chatShowSet)) {
			SimiVariables.isListening = true;
			// Clickable only once the open finishes, so ToggleClickListener cannot fold the chat
			// mid-animation.
			service.chatLayout.setClickable(true);
			service.avatarView.setVisibility(View.INVISIBLE);
		} else if(animation.equals(service.chatHideSet)) {
			service.avatarView.setVisibility(View.VISIBLE);
			service.chatContent.setVisibility(View.INVISIBLE);
			service.avatarView.startAnimation(service.avatarHideSet);
		} else if(animation.equals(service.avatarShowSet)) {
			service.avatarView.setVisibility(View.INVISIBLE);
			service.chatContent.setVisibility(View.VISIBLE);
			service.chatContent.startAnimation(service.chatShowSet);
		} else if(animation.equals(service.avatarHideSet)) {
			// back to the bubble
			SimiVariables.isListening = false;
			service.canShow = true;
			service.bubbleView.setVisibility(View.VISIBLE);
			service.chatLayout.setVisibility(View.INVISIBLE);
			service.avatarView.setVisibility(View.INVISIBLE);
			service.animationController.resetIdleTimer();
			service.chatAdapter.resetConversation();
			service.voiceTts.stopPlayback();
			service.voiceTts.stopSpeaking();
			service.voiceRecognizer.stopListening();
			// Called directly rather than sent, so the mic reset runs at once on this thread.
			service.messageHandler.handleMessage(HandlerMessageBuilder.build(1, 11, 0));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
