/*
 * Holds one liker's id, name and image url. fromJson fills them from the "uid", "name" and "img"
 * keys of one entry in the response's like_user array.
 */
package com.meltavex.concept.android.like;

import com.meltavex.concept.utils.json.JsonObject;

class LikeListFragment$LikeUser {
		public String imageUrl;
		public String name;
		public long uid;
		
		LikeListFragment$LikeUser(LikeListFragment fragment) {

		}

		private LikeListFragment fragment;

		public final void fromJson(JsonObject json) {
			uid = json.getNum("uid");
			name = json.getString("name");
			imageUrl = json.getString("img");
		}
	}
