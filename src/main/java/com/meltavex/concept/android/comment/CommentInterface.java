/*
 * Host contract the comment adapter relies on for context, list view, delete selection and reply
 * requests.
 */
package com.meltavex.concept.android.comment;

import android.content.Context;
import android.widget.ListView;

public interface CommentInterface {
	public void setLoadingState(boolean isLoading);

	public void onRefreshFinished();
	
	public ListView getListView();
	
	public Context getContext();
	
	public void onCommentSelected(CommentItem item);

	public void onReply(String replyText, long replyTime, long userId,
			int vipLevel);
}
