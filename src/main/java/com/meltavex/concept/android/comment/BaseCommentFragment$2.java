/*
 * Runnable that setFooterVisible hands to runOnUiThread2 to change the load-more footer. Showing
 * it reveals the progress view and hides the text; hiding it removes the whole footer from layout
 * with GONE.
 */
package com.meltavex.concept.android.comment;

import android.view.View;

class BaseCommentFragment$2 implements Runnable {
	
	private BaseCommentFragment fragment;
	private boolean visible;
	
	BaseCommentFragment$2(BaseCommentFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (visible) {
			fragment.footerView.setVisibility(View.VISIBLE);
			if (fragment.footerProgress != null) {
				fragment.footerProgress.setVisibility(View.VISIBLE);
			}
			if (fragment.footerText != null) {
				fragment.footerText.setVisibility(View.GONE);
			}
		} else {
			fragment.footerView.setVisibility(View.GONE);
		}		
	}

}
