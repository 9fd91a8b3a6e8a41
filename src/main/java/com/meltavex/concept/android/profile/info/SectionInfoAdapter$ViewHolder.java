/*
 * Holds the title and value text views of one recycled row from SectionInfoAdapter.
 */
package com.meltavex.concept.android.profile.info;

import android.widget.TextView;

class SectionInfoAdapter$ViewHolder {
	TextView title;
	TextView value;
	private SectionInfoAdapter adapter;

	SectionInfoAdapter$ViewHolder(SectionInfoAdapter adapter) {
	}
}
