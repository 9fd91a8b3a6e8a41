/*
 * Handles the chosen entry of the long-click dialog. Only position 0 acts, copying the group
 * subtitle view's text to the system clipboard; any other position does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

class LbsGroupFeedFragment$8$1 implements AdapterView.OnItemClickListener {
	private LbsGroupFeedFragment$8 parent;

	LbsGroupFeedFragment$8$1(LbsGroupFeedFragment$8 owner) {
		parent = owner;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (position == 0) {
			((ClipboardManager)
				parent.fragment.
				activity.
				getSystemService("clipboard")).
				setText(parent.fragment.groupSubtitleView.getText());
		}
	}
}
