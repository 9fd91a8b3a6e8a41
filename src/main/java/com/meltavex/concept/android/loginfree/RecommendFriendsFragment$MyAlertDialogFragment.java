/*
 * DialogFragment that builds its dialog from an integer id kept in its arguments: newInstance
 * stores the id and onCreateDialog reads it back. Only id 1 gives a dialog, a DatePickerDialog
 * seeded with the owning fragment's year, month and day and reporting to its birthdaySetListener.
 */
package com.meltavex.concept.android.loginfree;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RecommendFriendsFragment$MyAlertDialogFragment extends DialogFragment {

	private RecommendFriendsFragment fragment;
	public RecommendFriendsFragment$MyAlertDialogFragment(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		// The arguments Bundle comes from newInstance, so instances should be made through it
		// rather than the bare constructor.
		int dialogId = getArguments().getInt("dialogId");
		switch(dialogId) {
		case 1:
			dialog = new DatePickerDialog(fragment.activity, fragment.birthdaySetListener, fragment.year, fragment.month, fragment.day);
			break;
		}
		// Any id other than 1 leaves dialog null, so null is returned.
		return dialog;
	}

	/**
	 * The title value is stored as the dialog id read back in onCreateDialog().
	 */
	public final RecommendFriendsFragment$MyAlertDialogFragment newInstance(int title) {
		RecommendFriendsFragment$MyAlertDialogFragment dialogFragment = new RecommendFriendsFragment$MyAlertDialogFragment(fragment);

		Bundle args = new Bundle();
		args.putInt("dialogId", title);
		dialogFragment.setArguments(args);

		return dialogFragment;
	}

}
