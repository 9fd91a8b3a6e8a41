/*
 * Runs on the UI thread after the loadComments request succeeds, with the same steps as the
 * refresh success path. It sets dataLoaded, clears the list, rebuilds it from the response, shows
 * the items reversed and ends load-more.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.utils.json.JsonObject;

class ShareCommentFragment$3$1 implements Runnable {
	private JsonObject object;

	private ShareCommentFragment$3 outer;

	ShareCommentFragment$3$1(ShareCommentFragment$3 outer, JsonObject object) {
		this.outer = outer;
		this.object = object;
	}

	@Override
	public void run() {
		outer.fragment.dataLoaded = true;
		outer.fragment.notifyRefreshComplete();
		outer.fragment.clearItems();
		ShareCommentFragment.callAddImageSizeParam(outer.fragment, this.object);
		if (outer.fragment.hasFlipperView()) {
			outer.fragment.hideFlipperView();
		}
		outer.fragment.showItemsReversed(outer.fragment.commentItems);
		// When the list view is null only this step is skipped, and the remaining success handling
		// still runs.
		if (outer.fragment.listView != null) {
		outer.fragment.listView.notifyLoadMoreComplete();
		}
		if (outer.fragment.isFirstPage && outer.fragment.draftEnabled) {
			outer.fragment.stopPlayingSound();
		}
	}
}
