/*
 * Dispatches chat-flow messages on the main thread by what code. What 1 sets the mic from arg1:
 * the idle icon and clickable for 11, the waving animation and not clickable for 12 or 13. It then
 * sends a reply through SimiInteractionHelper, or shows a toast, chosen by arg2. What 2 with arg2
 * 22 adds a seek-beauty card, what 19 folds the chat back, and every message also reaches the base
 * Handler.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiInteractionHelper;
import com.meltavex.concept.android.plugin.view.SeekBeautyView;

class FloatServiceHandler extends Handler {
	private FloatService service;
	
	FloatServiceHandler(FloatService service) {
		this.service = service;
	}
	
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			// set mic icon
			switch (msg.arg1) {
			case 11:
				service.micView.setImageResource(R.drawable.simi_mic);
				service.micView.setClickable(true);
				break;
			case 12:
				service.micView.setImageDrawable(service.animationController.wavingAnimation);
				service.animationController.startAnimation(service.animationController.wavingAnimation, false, false);
				service.micView.setClickable(false);
				break;
			case 13:
				service.micView.setImageDrawable(service.animationController.wavingAnimation);
				service.animationController.startAnimation(service.animationController.wavingAnimation, false, false);
				service.micView.setClickable(false);
				break;
			default:
				break;
			}
			
			// set answer
			switch(msg.arg2) {
			case 11:
				service.interactionHelper.sendGreeting();
				break;
			case 12:
				service.interactionHelper.sendReply();
				break;
			// 13 only changes the mic; no reply is sent.
			case 13:
				break;
			case 21:
				service.interactionHelper.sendSick();
				break;
			case 22:
				// Listening stops before the can't-hear reply is sent.
				service.voiceRecognizer.stopListening();
				service.interactionHelper.sendCannotHear();
				break;
			case 23:
				service.interactionHelper.sendNetworkError();
				break;
			case 31:
				SimiInteractionHelper.showNoNetworkToast();
				break;
			case 32:
				service.voiceTts.stopSpeaking();
				SimiInteractionHelper.showNoVoiceToast();
				break;
			default:
				break;
			}
		} else if(msg.what == 2) {
			switch(msg.arg2) {
			case 22:
				SimiVariables.userQuestion = "走，找妹子去！";
				service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
				service.soundPlayer.playMedia(R.raw.order_seek_beauty);
				SeekBeautyView view = new SeekBeautyView(SimiVariables.appContext, service.messageHandler);
				// The card is added here directly, so the refresh message carries no obj and
				// ChatRefreshHandler only notifies and scrolls.
				service.chatAdapter.addMessage(4, view.getView());
				Message message = new Message();
				message.what = FloatService.REFRESH_ADAPTER;
				service.adapterHandler.sendMessage(message);
				break;
			default:
				break;
			}
		} else if(msg.what == 19) {
			service.startHideAnimation();
		}
		super.handleMessage(msg);
	}
}
