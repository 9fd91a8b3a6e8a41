/*
 * Click handler of the title bar's more button. On the first click it builds the menu dialog from
 * menuItems, passing the fragment as item listener; every later click shows that same dialog.
 */
package com.meltavex.concept.android.webview;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class InnerWebViewFragment$1 implements View.OnClickListener {

	private InnerWebViewFragment fragment;

	InnerWebViewFragment$1(InnerWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.menuDialog2 == null) {
			fragment.menuDialog2 = new RenrenConceptDialog.Builder(fragment
					.getActivity()).setItems(InnerWebViewFragment.menuItems, fragment).create();
		}
		fragment.menuDialog2.show();
	}
}
