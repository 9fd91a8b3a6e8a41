/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltavex.concept.android.friends;

class SharedFriendsFragment$1 {
}
