/*
 * Callback told the new group name after the server accepts it.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

public interface LbsGroupEditNameFragment$OnGroupNameEditListener {
	public void onNameChanged(String name);
}
