package com.meltavex.concept.android.profile.model;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;

/**
 * One shared (mutual) friend as listed by the mutual-friends request and the name card:
 * user_id, user_name and a head url (head_url, else tiny_url).
 */
public class StrangerSharedFriend implements Serializable {

    public long userId;
    public String name;
    public String headUrl;

    public StrangerSharedFriend(JsonObject obj) {
        if (obj == null) {
            return;
        }
        this.userId = obj.getNum("user_id");
        this.name = obj.getString("user_name");
        this.headUrl = obj.getString("head_url");
        if (TextUtils.isEmpty(this.headUrl)) {
            this.headUrl = obj.getString("tiny_url");
        }
    }
}
