/*
 * Shows a dialog with a single copy entry when a view is long-pressed, and puts the text given at
 * construction on the clipboard.
 */
package com.meltavex.concept.android.newsfeed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

public class LongClickMenuListener implements View.OnLongClickListener {
	Context context;
	/**
	 * Fetched once in the constructor from the context passed in, so each click reuses the same
	 * service.
	 */
	ClipboardManager clipboard;
	String text;

	public LongClickMenuListener(Context context, String text) {
		this.context = context;
		this.text = text;
		clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

	}

	@Override
	public boolean onLongClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getResources().getString(R.string.newsfeed_menu));

		AlertDialog diaog = builder.setItems(
				new String[] { context.getResources().getString(
						R.string.newsfeed_text_copy) },
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped entry; 0 is the only entry in the list.
						switch (which) {
						case 0:
							clipboard.setText(text);
							Methods.showToast(context.getResources().getString(
									R.string.newsfeed_copy_to_clipboard), false);
							break;

						default:
							break;
						}

					}
				}).create();
		// A tap outside the dialog closes it without copying.
		diaog.setCanceledOnTouchOutside(true);
		diaog.show();
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

}
