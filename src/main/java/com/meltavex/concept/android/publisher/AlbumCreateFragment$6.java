/*
 * Runnable posted by restoreSelection to refresh privacyText on the UI thread. It shows the
 * confirmed type name, or the default label when selectedType is null or empty.
 */
package com.meltavex.concept.android.publisher;

class AlbumCreateFragment$6 implements Runnable {
  private AlbumCreateFragment owner;

	AlbumCreateFragment$6(AlbumCreateFragment owner) {
    this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.selectedType != null && !owner.selectedType.equals("")) {
			owner.privacyText.setText(owner.selectedType);
		} else {
			owner.privacyText.setText(owner.DEFAULT_TYPE_LABEL);
		}
		
	}
}
