/*
 * Builds and shows the error dialog when run. showErrorDialog hands it to runOnUiThread because
 * Android dialogs must be shown on the UI thread. The dialog shows the message and one positive
 * button, labelled from the network_handle_frame_work_back string resource and wired to the click
 * listener, while the cancel listener handles cancelling.
 */
package com.meltavex.concept.net;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.R;

final class NetworkHandleFramework$3 implements Runnable {
	private BaseActivity activity;
	private String message;
	private android.content.DialogInterface.OnClickListener positiveListener;
	private android.content.DialogInterface.OnCancelListener cancelListener;
	NetworkHandleFramework$3(BaseActivity activity,String message,android.content.DialogInterface.OnClickListener positiveListener,
			android.content.DialogInterface.OnCancelListener cancelListener){
		this.activity = activity;
		this.message = message;
		this.positiveListener = positiveListener;
		this.cancelListener = cancelListener;
	}
    public final void run() {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.network_handle_frame_work_back), positiveListener)
                .setOnCancelListener(cancelListener).create().show();
    }
}
