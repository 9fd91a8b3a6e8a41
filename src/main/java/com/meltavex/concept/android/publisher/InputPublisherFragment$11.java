/*
 * Touch listener for the editor. Every touch clears its error. Unless input is locked, lifting the
 * finger closes the emotion panel and overlay and resets the face icon. It returns false in every
 * case, so the editor still handles the touch.
 */
package com.meltavex.concept.android.publisher;

import android.view.MotionEvent;
import android.view.View;
import com.meltavex.concept.android.R;

class InputPublisherFragment$11 implements View.OnTouchListener {
	
	private InputPublisherFragment fragment;

	InputPublisherFragment$11(InputPublisherFragment ip) {
		fragment = ip;
	}

	
	public boolean onTouch(View view, MotionEvent event) {
		fragment.views.editText.setError(null);
		if (fragment.inputLocked)
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.views.emotionPanel.setVisibility(View.GONE);
			fragment.views.photoButton.setImageResource(R.drawable.publisher_icon_face);
			fragment.views.overlay.setVisibility(View.GONE);
		}
		return false;
	}
}
