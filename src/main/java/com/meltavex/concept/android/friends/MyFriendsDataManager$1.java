/*
 * Orders FriendItems by delegating to PinyinSearch.compare; sortFriends uses it to sort every list
 * passed to setFriendList.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.utils.PinyinSearch;

import java.util.Comparator;

class MyFriendsDataManager$1 implements Comparator
{
    private MyFriendsDataManager manager;

	private static int compare(FriendItem left, FriendItem right) {
		return PinyinSearch.compare(left, right);
	}

	@Override
	public int compare(Object left, Object right) {
		// Elements must be FriendItem; anything else throws ClassCastException.
		return compare((FriendItem) left, (FriendItem) right);
	}

    MyFriendsDataManager$1(MyFriendsDataManager outer)
    {
        super();
        manager = outer;
    }
}
