/*
 * Reacts to the forward check box by enabling or disabling the sound button and showing a toast
 * that gives the reason. Content type 4 is ignored entirely. Once fetchState is known (not -1),
 * type 5 enables the button when checked, and disables it with a visibility toast when unchecked.
 * Other types disable it when checked with no whisper text, and enable it when unchecked.
 */
package com.meltavex.concept.android.publisher;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class InputPublisherFragment$15 implements CompoundButton.OnCheckedChangeListener {

	private InputPublisherFragment fragment;

	InputPublisherFragment$15(InputPublisherFragment ip) {
		fragment = ip;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (fragment.contentType == 4)
			return;
		if (fragment.fetchState != -1) {
			if (fragment.contentType == 5) {
				if (isChecked) {
					fragment.views.soundButton.setClickable(true);
				} else {
					fragment.views.soundButton.setClickable(false);
					Methods.showToast(fragment.resources
							.getString(R.string.publisher_visibility_at_disabled), false);
				}
			} else if ((isChecked)
					&& (TextUtils.isEmpty(fragment.whisperText))) {
				fragment.views.soundButton.setClickable(false);
				Methods.showToast(
						fragment.resources
								.getString(R.string.message_no_at_friends), false);
			} else if (!isChecked) {
				fragment.views.soundButton.setClickable(true);
			}
		} else if (fragment.contentType == 5) {
			if (!isChecked) {
				Methods.showToast(
						fragment.resources
								.getString(R.string.publisher_visibility_at_disabled), false);
			}
		} else if (isChecked) {
			Methods.showToast(
					fragment.resources
							.getString(R.string.message_no_at_friends), false);
		}
		
	}
}
