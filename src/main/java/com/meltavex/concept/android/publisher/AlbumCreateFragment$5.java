/*
 * Single-choice handler of the privacy dialog that records the tapped row as the pending type.
 * Both names and ids were filled in the same order from albumTypes, so index which selects a name
 * and its matching id.
 */
package com.meltavex.concept.android.publisher;

import android.content.DialogInterface;

class AlbumCreateFragment$5 implements DialogInterface.OnClickListener {
  private AlbumCreateFragment owner;
  private String[] names;
  private int[] ids;

	AlbumCreateFragment$5(AlbumCreateFragment owner, String[] names, int[] ids) {
    this.owner = owner;
    this.names = names;
    this.ids = ids;
	}

 
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if(which == -1) {
      owner.pendingType = null;
      owner.pendingTypeId = 0;
    }
    // With the list built in createContentView2, tapping the second row (which = 1) sets
    // pendingType to FRIENDS_LABEL and pendingTypeId to 1.
    owner.pendingType = names[which];
    owner.pendingTypeId = ids[which];
  }
}
