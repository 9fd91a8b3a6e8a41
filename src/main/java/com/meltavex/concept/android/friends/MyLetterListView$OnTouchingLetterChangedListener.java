/*
 * Notified by MyLetterListView when a touch moves onto a different letter.
 */
package com.meltavex.concept.android.friends;

public interface MyLetterListView$OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(int index);
}
