package com.meltavex.concept.android.contact;

/**
 * Marks list items that carry an add-friend state (friends, login-free and contact
 * recommendations): 0 the request can be sent, 1 it is being sent, 3 it was sent.
 */
public interface AddFriendState {

    int CAN_ADD = 0;
    int SENDING = 1;
    int SENT = 3;
}
