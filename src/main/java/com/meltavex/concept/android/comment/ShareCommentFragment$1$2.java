package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class ShareCommentFragment$1$2 implements Runnable {
	private JsonObject object;
	
	private ShareCommentFragment$1 outer;
	
	ShareCommentFragment$1$2(ShareCommentFragment$1 outer, JsonObject object) {
		this.outer = outer;
		this.object = object;
	}
	
	/**
	 * Runs on the UI thread when a refresh fails. notifyRefreshComplete, the flipper update and resetList
	 * run for every error code. Only -99, -97 and 20001 also reload the items, set the error view
	 * and hide the footer.
	 */
	@Override
	public void run() {
		outer.fragment.notifyRefreshComplete();
		String netError = this.outer.fragment.hostActivity.getResources().getString(R.string.loading_failed);
		long l = this.object.getNum("error_code");
		if (l == -99 || l == -97) {
			outer.fragment.clearItems();
			outer.fragment.emptyErrorView.showDefaultError();
			outer.fragment.listView.refreshError(netError);
			outer.fragment.setFooterVisible(false);
			Methods.showDefaultNetError();
		}
		else if (l == 20001L) {
			outer.fragment.clearItems();
			outer.fragment.emptyErrorView.showErrorRes(R.drawable.common_icon_default, R.string.no_content_or_delete);
			outer.fragment.editable = true;
			outer.fragment.listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_4));
			outer.fragment.setFooterVisible(false);
		}
		if (outer.fragment.hasFlipperView()) {
			outer.fragment.hideFlipperView();
		}
		outer.fragment.showItemsReversed(outer.fragment.commentItems);
	}
}
