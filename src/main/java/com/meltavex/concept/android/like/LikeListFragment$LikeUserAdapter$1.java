/*
 * Click handler for one grid cell. It keeps the user id and name captured when the cell was bound,
 * and on a tap opens NameCardDialog for that user from the adapter's activity.
 */
package com.meltavex.concept.android.like;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;

class LikeListFragment$LikeUserAdapter$1 implements View.OnClickListener {
			private String userName;
			private long userId;
			private LikeListFragment$LikeUserAdapter adapter;

			LikeListFragment$LikeUserAdapter$1(
					LikeListFragment$LikeUserAdapter adapter, final long friendId, String itemUserName ) {
				this.adapter = adapter;
				this.userId = friendId;
				this.userName = itemUserName;
			}
			
			@Override
			public void onClick(View v) {
				NameCardDialog.start(this.adapter.activity, this.userId , this.userName, 0);
			}

		}
