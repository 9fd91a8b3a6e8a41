package com.meltavex.concept.android.contact;

/**
 * Marks the list items that carry an add-friend state (friends, recommended contacts, the people
 * of the logged-out recommendation list), so the add-friend controls can treat them alike.
 */
public interface AddFriendState {
}
