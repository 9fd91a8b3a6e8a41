/*
 * An empty class with no fields or methods.
 */
package com.meltavex.concept.android.newsfeed;

public class NewsfeedTitlePool {
}
