/*
 * Serializable value holder for a public account, with conversions to and from FriendItem. The two
 * conversions use different fields: fromFriendItem reads name from title2 and headUrl from title,
 * while toFriendItem writes name to title and headUrl to displayName. Converting out and back
 * therefore does not restore the same values.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.FriendItem;

import java.io.Serializable;

public class PublicAccountInfo implements Serializable{
    
    public long accountId; 
    public String headUrl;
    public String name; 
    public String description; 
    public static final String TAG = PublicAccountInfo.class.getSimpleName();
    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 3994752993767279865L;
    
    /**
     * Only accountId is set; the other fields stay null.
     */
    public static PublicAccountInfo create(long accountId){
        PublicAccountInfo publicAccountInfo = new PublicAccountInfo(); 
        publicAccountInfo.accountId = accountId;
        return publicAccountInfo;
    }
    
    public static PublicAccountInfo fromFriendItem(FriendItem friendItem){
        PublicAccountInfo publicAccountInfo = new PublicAccountInfo();
        publicAccountInfo.accountId = friendItem.getUserId(); 
        publicAccountInfo.name = friendItem.getTitle2();
        publicAccountInfo.headUrl = friendItem.getTitle(); 
        publicAccountInfo.description = friendItem.getDescription();
        return publicAccountInfo;
    }
    
    public final FriendItem toFriendItem(){
        FriendItem friendItem = new FriendItem();
        friendItem.setUserId(accountId);
        friendItem.setTitle(name);
        friendItem.setDescription(description);
        friendItem.setDisplayName(headUrl);
        return friendItem;
    }

}
