/*
 * Holds the single SearchFriendManager, built when this class is first initialised, which
 * getInstance triggers.
 */
package com.meltavex.concept.android.friends.search;

class SearchFriendManager$SearchFriendManagerInstanceHolder {
	public static SearchFriendManager instance;

	static {
		SearchFriendManager$SearchFriendManagerInstanceHolder.instance = new SearchFriendManager((byte) 0);
	}

	private SearchFriendManager$SearchFriendManagerInstanceHolder() {
	}
}
