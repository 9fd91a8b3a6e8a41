/*
 * Handles picking a big emotion. When recent photos are displayed, the pick is refused with a
 * conflict toast. When sound or photo paths are attached, a different toast is shown. Otherwise
 * the key is stored as pendingKey and shown in the GIF view.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;

import android.view.View;

import com.meltavex.concept.android.ui.emotion.common.EmotionComponent.CoolEmotionSelectListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class InputPublisherFragment$2 implements
		EmotionComponent.CoolEmotionSelectListener {
	
	private InputPublisherFragment fragment;

	InputPublisherFragment$2(InputPublisherFragment ip) {
		fragment = ip;
	}

	public final void onEmotionSelected(String key) {
		String msg = "select a big emotion: ( " + key + " )";
		if (fragment.recentPhotoDisplayList != null
				&& fragment.recentPhotoDisplayList.size() > 0) {
			Methods.showToastId(R.string.publisher_big_emotion_confilict_image, false);
		} else if (fragment.soundData == null && fragment.photoPathList.size() == 0) {
			fragment.pendingKey = key;
			// Only the first non-null key shows the media frame, sets hasPendingKey and refreshes
			// the send button. Later picks only replace the emotion that is shown.
			if (!fragment.hasPendingKey && key != null) {
				fragment.views.mediaFrame.setVisibility(View.VISIBLE);
				fragment.hasPendingKey = true;
				fragment.updateSendButtonState();
			}
			fragment.views.gifView.setEmotion(key, null);
		} else {
			Methods.showToastId(R.string.search_bar_hint, false);
		}
	}
}
