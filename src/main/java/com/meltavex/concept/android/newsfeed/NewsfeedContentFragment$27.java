/*
 * Runnable that redraws the feed list: it tells the adapter its data changed, then has the shared
 * image controller refresh the images in the fragment's list view.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$27 implements Runnable {
	private NewsfeedContentFragment fragment;
	NewsfeedContentFragment$27(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
		NewsFeedImageController.getInstance().refreshImages(fragment.feedListView);
	}
}
