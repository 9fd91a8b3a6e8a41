/*
 * UI handler for deferred finishing and polling. Message 0 checks every 500 ms until
 * sSkipPhotoFlag is set. It then hides the keyboard, deletes every file in photoPathList, clears
 * the editor and finishes the activity. Message 2 sends itself again every 500 ms while
 * sSkipLocationFlag is still set. Message 1 clears the editor's error.
 */
package com.meltavex.concept.android.publisher;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.FileUtils;

class InputPublisherFragment$19 extends Handler {

	private InputPublisherFragment fragment;

	InputPublisherFragment$19(InputPublisherFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0: // '\0'
			if (InputPublisherFragment.sSkipPhotoFlag) {
				// Queued 0 messages are removed first so the finish sequence cannot run a second
				// time.
				fragment.uiHandler.removeMessages(0);
				Methods.traceDetailed(null, "jz", "send--0");

				fragment.hideKeyboard();
				if (fragment.photoPathList != null
						&& fragment.photoPathList.size() > 0)
					for (int i = 0; i < fragment.photoPathList.size(); i++)
						FileUtils.deletefile((String) fragment.photoPathList
								.get(i));

				fragment.clearEditorText();
				fragment.activity.finish();
			} else {
				Methods.traceDetailed(null, "jz", "send--1");
				fragment.uiHandler.sendEmptyMessageDelayed(0, 500L);
			}
			break;

		case 2: // '\002'
			if (InputPublisherFragment.sSkipLocationFlag) {
				Methods.traceDetailed(null, "jz", "send--2");
				fragment.uiHandler.sendEmptyMessageDelayed(2, 500L);
			}
			break;

		case 1: // '\001'
			fragment.views.editText.setError(null);
			break;
		}
	}

}
