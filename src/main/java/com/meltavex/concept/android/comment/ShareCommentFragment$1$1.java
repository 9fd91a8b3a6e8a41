/*
 * Runs on the UI thread after a refresh request succeeds. It marks the data as loaded and clears
 * the list. It then rebuilds the list from the response through addImageSizeParam, shows the items
 * in reverse order and ends the load-more state.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.utils.json.JsonObject;

class ShareCommentFragment$1$1 implements Runnable {
	
	private JsonObject object;
	
	private ShareCommentFragment$1 outer;
	
	ShareCommentFragment$1$1(ShareCommentFragment$1 outer, JsonObject object) {
		this.outer = outer;
		this.object = object;
	}
	
	@Override
	public void run() {
		outer.fragment.dataLoaded = true;
		outer.fragment.notifyRefreshComplete();
		// Clearing first matters because addImageSizeParam only appends, so without it the new
		// page would pile onto the old items.
		outer.fragment.clearItems();
		ShareCommentFragment.callAddImageSizeParam(outer.fragment, this.object);
		if (outer.fragment.hasFlipperView()) {
			outer.fragment.hideFlipperView();
		}
		outer.fragment.showItemsReversed(outer.fragment.commentItems);
		outer.fragment.listView.notifyLoadMoreComplete();
		if (outer.fragment.isFirstPage && outer.fragment.draftEnabled) {
			outer.fragment.stopPlayingSound();
		}
	}
}
