package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.FriendItem;

import java.util.HashMap;

/**
 * Field values for opening PublicAccountFocusFragment through BaseActivity.navigateTo: each key
 * names a field of the fragment, which the fragment manager fills before onCreate.
 */
public class PublicAccountArguments {

    /**
     * The page of the account in the given list item, bound from the item like startByFriend.
     */
    public static HashMap<String, Object> fromFriendItem(FriendItem friendItem) {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("enterType", PublicAccountFocusFragment.ENTER_TYPE_FRIEND);
        arguments.put("accountInfo", PublicAccountInfo.fromFriendItem(friendItem));
        return arguments;
    }
}
