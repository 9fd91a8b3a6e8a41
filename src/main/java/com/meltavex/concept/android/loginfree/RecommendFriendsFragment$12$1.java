/*
 * Item click of the gender list dialog: copies the chosen option into genderButton and
 * selectedGender, stores a new cancelling handler in $12.dialogHandler, and starts a thread that
 * triggers it 100 ms later, closing the dialog.
 */
package com.meltavex.concept.android.loginfree;

import android.content.DialogInterface;
import android.graphics.Color;

class RecommendFriendsFragment$12$1 implements DialogInterface.OnClickListener {
	final RecommendFriendsFragment$12 parent;

	RecommendFriendsFragment$12$1(RecommendFriendsFragment$12 recommendFriendsFragment$12) {
		this.parent = recommendFriendsFragment$12;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		parent.fragment.genderButton.setText(parent.fragment.genderOptions[which]);
		parent.fragment.genderButton.setTextColor(Color.BLACK);
		parent.fragment.selectedGender = parent.fragment.genderOptions[which]
				.toString();

		parent.dialogHandler = new RecommendFriendsFragment$12$1$1(this, dialog);
		new Thread(new RecommendFriendsFragment$12$1$2(this)).start();

	}

}
