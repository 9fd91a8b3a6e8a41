/*
 * Shows an agreement dialog each time it is called, until the user accepts. Acceptance is stored
 * as a boolean under eula_state in the "MY_PREF" shared preferences. Confirming writes the flag;
 * the negative button or cancelling the dialog finishes the calling activity.
 */
package com.meltavex.concept.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.meltavex.concept.android.R;

public class Eula {
	private static String eulaStateKey = "eula_state";

	/**
	 * Returns true when the dialog was shown and false when the flag was already set.
	 */
	private static boolean showEulaDialog(final Activity activity) {
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("MY_PREF", 0); // 将数据保存在"MY_PREF"里
		boolean eulaState = sharedPreferences.getBoolean(eulaStateKey, false);
		if (!eulaState) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle(activity.getString(R.string.eula_title));
			alertDialog.setMessage(activity.getString(R.string.eula_content));
			alertDialog.setCancelable(true);
			alertDialog.setPositiveButton(R.string.conform, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean(eulaStateKey, true);
					// commit writes synchronously, so the flag is stored before the click handler
					// returns.
					editor.commit(); // 提交修改
				}
			});
			alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			// The dialog is cancelable, so a back press lands here and ends the activity just like
			// the negative button.
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					activity.finish();
				}
			});
			alertDialog.create().show();
			return true;
		}
		return false;
	}

}
