/*
 * Runnable that redraws the news-feed list and then shows the image-mode dialog from
 * NewsFeedImageController on the fragment's activity. newsfeedAdapter must be non-null when it
 * runs.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.newsfeed.NewsFeedImageController;

class UserFragment$45 implements Runnable {

        private UserFragment fragment;

        UserFragment$45(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.newsfeedAdapter.notifyDataSetChanged();
            NewsFeedImageController.getInstance().showModeDialog(fragment.getActivity());
        }

    }
