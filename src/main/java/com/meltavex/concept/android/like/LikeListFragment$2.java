/*
 * Hides the footer and its hint when a pull refresh starts, clearing the end-of-list display left
 * by an earlier load.
 */
package com.meltavex.concept.android.like;

import android.view.View;

class LikeListFragment$2 implements Runnable {
			private LikeListFragment fragment;

			LikeListFragment$2(LikeListFragment fragment) {
				this.fragment = fragment;
			}
			
			@Override
			public void run() {
				this.fragment.footerView.setVisibility(View.GONE);
				this.fragment.footerHint.setVisibility(View.GONE);
			}
		}
