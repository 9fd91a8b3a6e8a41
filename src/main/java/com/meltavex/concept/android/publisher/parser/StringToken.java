/*
 * A stretch of parsed text with start and end positions. The text grows through appendChar and
 * appendText, and subclasses override appendChar and setEndPos to track more data.
 */
package com.meltavex.concept.android.publisher.parser;

public class StringToken {

	/**
	 * Starts empty, so a token from the no-argument constructor holds exactly the characters
	 * appended to it.
	 */
	private String text = "";

	private int startPos = 0;

	private int endPos = 0;

	public StringToken() {

	}

	public StringToken(String str) {
		this();
		text = str;
	}

	private void appendSequence(CharSequence cs) {
		text += cs;
	}

	private int getStartPos() {
		return startPos;
	}

	private void setText(String str) {
		text = str;
	}

	private int getEndPos() {
		return endPos;
	}

	public final String getText() {
		return text;
	}

	public void appendChar(char c) {
		text += c;
	}

	public void setEndPos(int pos) {
		endPos = pos;
	}

	public final void appendText(String str) {
		text += str;
	}

	public final void setStartPos(int startPos) {
		this.startPos = startPos;
	}

}
