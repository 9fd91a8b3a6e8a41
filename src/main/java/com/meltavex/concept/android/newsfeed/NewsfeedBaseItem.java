/*
 * Minimal contract for a feed item: a title, a time value and a count.
 */
package com.meltavex.concept.android.newsfeed;

public interface NewsfeedBaseItem {

    String getTitle();

    long getTime();

    int getCount();

}
