/*
 * Positive-button handler of the privacy dialog. It commits pendingType and pendingTypeId into
 * selectedType and selectedTypeId. It then shows the chosen name on privacyText, or the default
 * label when nothing was picked, and shows the password row only for the password type.
 */
package com.meltavex.concept.android.publisher;

import android.content.DialogInterface;
import android.view.View;

class AlbumCreateFragment$4 implements DialogInterface.OnClickListener {
  private AlbumCreateFragment owner;

	AlbumCreateFragment$4(AlbumCreateFragment owner) {
    this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedType = owner.pendingType;
		owner.selectedTypeId = owner.pendingTypeId;
		if(owner.selectedType != null && !owner.selectedType.equals("")) {
			owner.privacyText.setText(owner.selectedType);
		} else {
			owner.privacyText.setText(owner.DEFAULT_TYPE_LABEL);
		}
		// PASSWORD_LABEL.equals returns false for a null selectedType, so an empty choice simply
		// hides the password row.
		if(owner.PASSWORD_LABEL.equals(owner.selectedType)) {
			owner.passwordLayout.setVisibility(View.VISIBLE);
		} else {
			owner.passwordLayout.setVisibility(View.GONE);
		}
	}
}
