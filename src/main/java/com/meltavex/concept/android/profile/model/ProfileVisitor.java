/*
 * Serializable data holder for one profile visitor, whose public fields the visitor adapters read
 * directly.
 */
package com.meltavex.concept.android.profile.model;

import java.io.Serializable;

public class ProfileVisitor implements Serializable {
    public long userId;
    public String name;
    public int gender;
    public String headUrl;
    public long visitTime;
    public int visitCount;
    public boolean isOnline;
    public boolean isFriend;
    public int shareFriendsCount;
    private int flags;
    private static int instanceCount = 0;
    private static int serialIndex = 1;
}
