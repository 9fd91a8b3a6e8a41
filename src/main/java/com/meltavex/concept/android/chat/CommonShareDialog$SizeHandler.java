/*
 * Applies the dialog's size messages to its resizable frame on the handler's thread. It swaps
 * between the original layout params and a copy whose height is changed, and every handled message
 * ends with an invalidate.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;

public class CommonShareDialog$SizeHandler extends Handler {
	private CommonShareDialog dialog;

	public CommonShareDialog$SizeHandler(CommonShareDialog update) {
		dialog = update;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == 0) {
			dialog.resizeLayout.setLayoutParams(dialog.originalLayoutParams);
		} else if (msg.what == dialog.MSG_RESIZE) {
			int Height = msg.arg1;
			dialog.resizedLayoutParams.height = Height;
			dialog.resizeLayout.setLayoutParams(dialog.resizedLayoutParams);
		} else if (msg.what == dialog.MSG_LAYOUT_CHANGED) {
			int newHeight = msg.arg1;
			int oldHeight = msg.arg2;
			// Any shrink, e.g. 800 to 500, selects the fill-parent copy. A later height at or
			// above minHeight restores the original params once, and sizeExpanded stops repeats.
			if (newHeight < oldHeight) {
				// shrink
				dialog.sizeExpanded = false;
				dialog.resizeLayout.setLayoutParams(dialog.resizedLayoutParams);
			} else if (!dialog.sizeExpanded && newHeight >= dialog.minHeight) {
				dialog.sizeExpanded = true;
				dialog.resizeLayout.setLayoutParams(dialog.originalLayoutParams);
			}
		} else {
			// Unknown codes return here, so no invalidate is done for them.
			return;
		}
		dialog.resizeLayout.invalidate();
	}
};
