/*
 * Single-method callback interface whose one method receives a tab name string.
 */
package com.meltavex.concept.android.newsfeed;

public interface NewsfeedContentFragment$TypeChangerListener {
    void onTypeChanged(String tabName);
}
