/*
 * Click listener of the title bar's menu button. It turns the FlipperHeadMenu string ids into
 * display labels and shows a dialog whose rows call the methods named by the titles.
 */
package com.meltavex.concept.android.ui.base.fragment;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class BaseFragment$7 implements android.view.View.OnClickListener {
	final Class targetClass;
	final BaseFragment outerFragment;
	private FlipperHeadMenu menu;
	private BaseFragment fragment;

	 BaseFragment$7(BaseFragment superclass, FlipperHeadMenu flipperheadmenu,
             Class cls, BaseFragment fragment2) {
         this.fragment = superclass;
         menu = flipperheadmenu;
         targetClass = cls;
         outerFragment = fragment2;
     }

	@Override
	public void onClick(View v) {
        int[] ids = menu.ids();
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = fragment.getResources2().getString(ids[i]);
        }
        final String[] titles = menu.titles();
        // Checked after the labels are resolved. For example, 2 ids with 3 titles throw before any
        // dialog is shown.
        if (ids.length != titles.length) {
            throw new RuntimeException("the menu length is inconsistent");
        }
             
	    // The dialog is created on the first click only and cached on the fragment, so later
	    // clicks show the labels from that first build.
	    if (fragment.menuDialog == null) {
	            BaseFragment$7$1 listener = new BaseFragment$7$1(this, titles);
	            fragment.menuDialog = new RenrenConceptDialog.Builder(fragment.getActivity()).setItems(labels,listener).create();
	    }
	     fragment.menuDialog.show();
	
	}
}
