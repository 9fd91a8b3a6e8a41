/*
 * Builds and starts the open animation: the avatar flies from the bubble halfway to the chat
 * content, then the listener starts the chat set, which grows from that halfway point into place.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class ShowAnimationTask implements Runnable {
	
	private FloatService service;
	
	ShowAnimationTask(FloatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		// start animation
		Rect rect = new Rect();
		// Positions are saved on the service so startHideAnimation can run the same path in
		// reverse.
		service.chatContent.getGlobalVisibleRect(rect);
		service.rectLeft = rect.left;
		service.rectTop = rect.top;
		service.startX = service.bubbleParams.x;
		service.startY = service.bubbleParams.y;
		
		// With startX 50 and rectLeft 200 the avatar moves from 50 to 125, then the chat moves
		// from a -75 offset to 0; integer division truncates odd sums.
		service.toAvatarMove = new TranslateAnimation(service.startX, (service.startX + service.rectLeft) / 2, service.startY, (service.startY + service.rectTop) / 2);
		service.toAvatarMove.setDuration(110);
		service.fromAvatarMove = new TranslateAnimation((service.startX - service.rectLeft) / 2, 0, (service.startY - service.rectTop) / 2, 0);
		service.fromAvatarMove.setDuration(110);

		service.avatarShowSet = new AnimationSet(false);
		service.avatarShowSet.setAnimationListener(service.animationListener);
		service.avatarShowSet.addAnimation(service.rotateOut1);
		service.avatarShowSet.addAnimation(service.scaleUp);
		service.avatarShowSet.addAnimation(service.toAvatarMove);
		
		service.chatShowSet = new AnimationSet(false);
		service.chatShowSet.setAnimationListener(service.animationListener);
		service.chatShowSet.addAnimation(service.rotateOut2);
		service.chatShowSet.addAnimation(service.scaleIn);
		service.chatShowSet.addAnimation(service.fromAvatarMove);
		
		// The chat stays hidden until avatarShowSet ends.
		service.avatarView.setVisibility(View.VISIBLE);
		service.chatContent.setVisibility(View.INVISIBLE);
		service.avatarView.startAnimation(service.avatarShowSet);
	}
	
}
