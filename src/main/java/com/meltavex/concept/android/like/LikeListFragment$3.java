/*
 * Shows or hides the list view's footer, as chosen by the flag captured at construction;
 * setLoadingState passes whether more pages remain.
 */
package com.meltavex.concept.android.like;

class LikeListFragment$3 implements Runnable {

	private LikeListFragment fragment;
	private boolean show;

	LikeListFragment$3(LikeListFragment fragment, boolean isLoading) {
		this.fragment = fragment;
		this.show = isLoading;
	}

			@Override
			public void run() {
				if (show) {
					fragment.listView.setShowFooter();
				} else {
					fragment.listView.setHideFooter();
				}
			}
		}
