/*
 * Extends SpannableString with two plain string fields, atFriend and emotion, kept beside the span
 * text. The constructor and every accessor are private, so only code inside this class can create
 * instances or reach these fields.
 */
package com.meltavex.concept.android.publisher;

import android.text.SpannableString;

public class RenRenString extends SpannableString
{
    private static String atFriendTag = "at friend string";
    private static String emotionTag = "emotion string";

    private String atFriend;
    private String emotion;

    private RenRenString(CharSequence source)
    {
        super(source);
    }

    private String getAtFriend()
    {
        return atFriend;
    }

    private void setAtFriend(String atFriend)
    {
        this.atFriend = atFriend;
    }

    private String getEmotion()
    {
        return emotion;
    }

    private void setEmotion(String emotion)
    {
        this.emotion = emotion;
    }

}
