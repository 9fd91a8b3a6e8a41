/*
 * Placeholder event whose hooks all do nothing: it binds no views or listeners, ignores pause and
 * resume, and returns null body text. It is built from the item alone, without a mini publish
 * fragment.
 */
package com.meltavex.concept.android.profile.item;

import android.os.Message;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.net.INetResponse;

/**
 * 隐私设置
 */
public class ProfileNoPermisson extends NewsfeedEvent {

	public ProfileNoPermisson(NewsfeedItem item) {
		super(item);
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
	}

	/**
	 * The response callback is never called, so a caller waiting on it gets no reply.
	 */
	@Override
	public final void requestComment(Message message, INetResponse response) {
	}

    @Override
	protected final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		return null;
	}

}
