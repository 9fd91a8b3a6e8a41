/*
 * Callback the blacklist adapter uses after a removal to report whether its list is now empty.
 */
package com.meltavex.concept.android.friends.blacklist;

public interface BlackListAdapterChangeListener {
    public void onEmptyStateChanged(final boolean isEmpty);
}
