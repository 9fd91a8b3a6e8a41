/*
 * Callback told the new description after the server accepts it.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

public interface LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener {
	public void onDescriptionChanged(String description);
}
