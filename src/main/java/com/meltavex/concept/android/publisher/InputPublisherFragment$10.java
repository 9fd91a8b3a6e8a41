/*
 * Toggles the emotion panel when its button is tapped, and ignores taps while input is locked.
 * Opening sets the pressed icon, hides the keyboard and sets emotionPanelShown. It then posts the
 * panel swap at 80 ms and the layout refit at 160 ms, so they run in that order. Closing undoes
 * the layout changes, drops the editor back to four lines, hides the overlay and hint, and gives
 * focus and the keyboard back to the editor.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.R;

class InputPublisherFragment$10 implements View.OnClickListener {
	final InputPublisherFragment fragment;

	InputPublisherFragment$10(InputPublisherFragment ip) {
		fragment = ip;
	}

	public void onClick(View view) {
		if (fragment.inputLocked)
			return;
		if (!fragment.emotionPanelShown) {
			fragment.views.photoButton.setImageResource(R.drawable.publisher_icon_face_press);
			fragment.hideKeyboard();
			fragment.emotionPanelShown = true;
			fragment.views.emotionPanel.postDelayed(new InputPublisherFragment$10$1(this),
					80L);
			fragment.views.layout.postDelayed(new InputPublisherFragment$10$2(this),
					160L);
			fragment.emotionComponent.showDefaultTab();
			// In status or photo mode the guide page is offered until it has been shown. The flag
			// is saved only when showGuidePage reports success, so a failed attempt is tried again
			// on the next open.
			if (fragment.isStatusOrPhotoMode() && fragment.emotionComponent.isVisible() && !SettingManager.getInstance().isEmotionGuideShown())
		        if (fragment.activity != null && (fragment.activity instanceof BaseActivity)) {
		            fragment.hideKeyboard();
		            if (fragment.activity.showGuidePage(R.drawable.guide_emotion_store))
		                SettingManager.getInstance().setEmotionGuideShown(true);
		        }    
		} else {
			
			fragment.emotionPanelShown = false;
			fragment.views.scrollView.setFillViewport(false);
			fragment.views.editText.setMaxLines(4);
			fragment.views.emotionPanel.setVisibility(View.GONE);
			fragment.views.photoButton.setImageResource(R.drawable.publisher_icon_face);
			fragment.views.overlay.setVisibility(View.GONE);
			fragment.views.panelHint.setVisibility(View.GONE);
			fragment.views.editText.requestFocus();
			fragment.showKeyboard();
		}
		return;
	}
}
