/*
 * A mention token that keeps its text through StringToken and also sorts each appended digit and
 * letter into two buffers. Whenever its end position is set, it compares the digits with the
 * friend ids and records the result in matched. Only the private two-argument constructor creates
 * the buffers and the shared id list, loading the ids once from FriendsDAO with TextParser's
 * context.
 */
package com.meltavex.concept.android.publisher.parser;

import android.widget.TextView;

import com.meltavex.concept.android.dao.FriendsDAO;

public class AtToken extends StringToken {

	private boolean matched;
	/**
	 * Shared by every instance; it is filled only while it is still null, so it is loaded once and
	 * never reloaded.
	 */
	private static long[] friendIds;
	private TextView textView = null;
	private StringBuilder digitBuffer;
	private StringBuilder letterBuffer;

	public AtToken() {
	}

	public AtToken(String atText) {
		super(atText);
	}

	private void setTextView(TextView btn) {
		textView = btn;
	}

	private TextView getTextView() {
		return textView;
	}

	private AtToken(String atText, TextView btn) {
		super(atText);
		textView = btn;
		digitBuffer = new StringBuilder();
		letterBuffer = new StringBuilder();
		if (friendIds == null)
			friendIds = FriendsDAO.getInstance().getFriendIds(
					TextParser.getContext());
	}

	// Checks whether the collected digits are the id of a friend
	private boolean isFriend() {

		// An empty digit buffer makes Long.parseLong throw NumberFormatException. For example,
		// digits "123" with ids {5, 123} stop the loop at 123 with matched true.
		long val = Long.parseLong(digitBuffer.toString());
		matched = false;
		for (long id : friendIds) {
			if (id == val) {
				matched = true;
				break;
			}
		}
		return matched;
	}

	@Override
	public final void appendChar(char ch) {
		super.appendChar(ch);
		// A character may go to at most one buffer; '@', parentheses and other signs reach only
		// the base text.
		if (Character.isDigit(ch))
			digitBuffer.append(ch);
		if (Character.isLetter(ch))
			letterBuffer.append(ch);
	}

	@Override
	public final void setEndPos(int pos) {
		super.setEndPos(pos);
		// Repeats the isFriend test so that matched reflects the finished token; the result is
		// kept only in the field.
		long val = Long.parseLong(digitBuffer.toString());
		matched = false;
		for (long id : friendIds) {
			if (id == val) {
				matched = true;
				break;
			}
		}
	}

}
