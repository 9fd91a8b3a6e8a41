/*
 * Click handler that opens the message screen by passing the context captured at construction to
 * MessageFragment.launch; the clicked view is not used.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.view.View;

import com.meltavex.concept.android.news.MessageFragment;

class NewsfeedContentFragment$26 implements View.OnClickListener {
	private NewsfeedContentFragment fragment;
	private Context context;
	NewsfeedContentFragment$26(final NewsfeedContentFragment fragment, final Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		MessageFragment.launch(context);
	}
}
