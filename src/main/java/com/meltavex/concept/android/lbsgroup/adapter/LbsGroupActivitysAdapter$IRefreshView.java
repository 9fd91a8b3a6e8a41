/*
 * Callback the activity adapter calls after a successful join so its owner reloads.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

public interface LbsGroupActivitysAdapter$IRefreshView {
	public void refresh();
}
