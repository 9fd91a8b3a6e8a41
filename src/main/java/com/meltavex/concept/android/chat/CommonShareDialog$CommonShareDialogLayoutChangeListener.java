/*
 * Turns a height change of the share dialog's resizable frame into a layout-changed message, with
 * the new height in arg1 and the old one in arg2, and sends it to the dialog's sizeHandler, so the
 * resize decision runs on that handler's thread.
 */
package com.meltavex.concept.android.chat;

import android.os.Message;

/**
 * 监听布局的高度改变
 */
public class CommonShareDialog$CommonShareDialogLayoutChangeListener {
	private CommonShareDialog dialog ; 
	private int minHeight = 0;
	public CommonShareDialog$CommonShareDialogLayoutChangeListener(CommonShareDialog dialog, int minHeight) {
		this.dialog = dialog ; 
		this.minHeight = minHeight;
	}

	public final int getMinHeight() {
		return minHeight;
	}

	public final void onLayoutChanged(int newHeight, int oldHeight) {
		Message msg = new Message();
		msg.what = dialog.MSG_LAYOUT_CHANGED;
		msg.arg1 = newHeight;
		msg.arg2 = oldHeight;
		dialog.sizeHandler.sendMessage(msg);
	}
}
