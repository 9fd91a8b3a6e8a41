/*
 * Splits text, one character at a time, into a queue of tokens. AtTokens cover '@', letters, '('
 * and digits closed by ')'; EmojiTokens cover '(' with digits or letters closed by ')';
 * StringTokens hold the rest. feedChar, feedSequence and feedString drive one state machine whose
 * state, position, current token and queue persist between calls, so text fed in pieces continues
 * where the last call stopped. An '@' token that breaks off before its '(', or a '(' token with no
 * code yet, is replaced by a plain token carrying the same text.
 */
package com.meltavex.concept.android.publisher.parser;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TextParser {

	private StringBuilder buffer;

	// 当前字符的位置
	private int position = 0;

	/**
	 * Static and set only by the first getInstance call; AtToken reads it through getContext.
	 */
	private static Context appContext;

	// 保存文本结果的缓冲区
	private Queue tokens = new LinkedBlockingQueue();

	/**
	 * The token being filled; it changes when a new token starts or when an unfinished one falls
	 * back to plain text.
	 */
	private StringToken currentToken;
	private StringToken previousToken;

	private static TextParser instance;

	/**
	 * Holds one of the STATE_ values below; the feed methods switch on the same numbers written as
	 * literals.
	 */
	private int state = 0;
	private static final int NO_STATE = -1;
	private static final int STATE_START = 0;
	private static final int STATE_TEXT = 1;
	private static final int STATE_AT = 2;
	private static final int STATE_AT_DIGITS = 3;
	private static final int STATE_PAREN_CLOSED = 4;
	private static final int STATE_TEXT_CLOSED = 5;
	private static final int STATE_EMOJI = 6;
	private static final int STATE_EMOJI_TEXT = 7;
	private static final int STATE_EMOJI_CLOSED = 8;
	private static final int STATE_PAREN_OPEN_TEXT = 9;

	private String pendingText;

	/**
	 * The values classifyChar returns, also written as literals in the switches.
	 */
	private static final int CHAR_DIGIT = 1;
	private static final int CHAR_OPEN_PAREN = 2;
	private static final int CHAR_AT = 3;
	private static final int CHAR_CLOSE_PAREN = 4;
	private static final int CHAR_LETTER = 5;
	private static final int CHAR_OTHER = 6;

	private TextParser() {
		new StringBuilder();
		position = 0;

	}

	/**
	 * Package-level access for AtToken; it is null until getInstance has run.
	 */
	static Context getContext() {
		return appContext;
	}

	/**
	 * Only the first call stores its context and creates the parser; later calls ignore their
	 * context and return the same instance.
	 */
	public static TextParser getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			instance = new TextParser();
		}
		return instance;
	}

	/**
	 * Digits are tested before letters, and Character.isDigit and isLetter accept any Unicode
	 * digit or letter. For example, '7' gives 1, 'x' 5, '(' 2, ')' 4, '@' 3 and ' ' 6.
	 */
	private static int classifyChar(char ch) {
		if (Character.isDigit(ch))
			return 1;
		else if (Character.isLetter(ch))
			return 5;
		else if (ch == '(')
			return 2;
		else if (ch == ')')
			return 4;
		else if (ch == '@')
			return 3;
		else
			return 6;
	}

	/**
	 * Moves the state machine on by one character at the current position, then advances position
	 * whether or not the character was appended to a token.
	 */
	private void feedChar(char ch) {
		int ch_type = classifyChar(ch);
		switch (state) {
		// Start: the first character opens an emoji, mention or plain token, and each is queued at
		// once.
		case 0:
			switch (ch_type) {
			case 2:
				state = 6;
				currentToken = new EmojiToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			case 3:
				state = 2;
				currentToken = new AtToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			default:
				state = 1;
				currentToken = new StringToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			}
			break;
		// In plain text, '(' or '@' ends the plain token one position back and opens a new token.
		// For example, "hi(" ends the plain token at 1 and starts the emoji at 2.
		case 1:
			switch (ch_type) {
			case 2:
				state = 6;
				currentToken.setEndPos(position - 1);
				currentToken = new EmojiToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			case 3:
				state = 2;
				currentToken.setEndPos(position - 1);
				currentToken = new AtToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			default:
				state = 1;
				currentToken.appendChar(ch);
			}
			break;
		// After '@', a letter continues the mention; anything else, digits included, turns it into
		// plain text.
		case 2:
			switch (ch_type) {
			case 5:
				state = 9;
				currentToken.appendChar(ch);
				break;
			default:
				state = 1;
				String text = currentToken.getText();
				// The '@' token is replaced, at the end of the queue, by a plain token that starts
				// where it started and receives its text and this char.
				tokens.remove(currentToken);
				currentToken = new StringToken();
				// Start steps back by the text length to where the '@' was. For example, '@' at 0
				// then ' ' at 1 gives start 1 - 1 = 0 and text "@ ".
				currentToken.setStartPos(position - text.length());
				tokens.add(currentToken);
				currentToken.appendText(text);
				currentToken.appendChar(ch);
			}
			break;
		// In the digits of a mention, ')' closes it with the end at the ')' itself, which is not
		// appended. Any other character leaves the state and the token unchanged while position
		// still advances.
		case 3:
			switch (ch_type) {
			case 1:
				state = 3;
				currentToken.appendChar(ch);
				break;
			case 4:
				state = 5;
				currentToken.setEndPos(position);
				break;
			default:
			}
			break;
		// After a closed mention or emoji, a fresh token starts as in state 0; no end position is
		// set, because the closed token already has one.
		case 5:
		case 8:
			switch (ch_type) {
			case 2:
				state = 6;
				currentToken = new EmojiToken();
				currentToken.appendChar(ch);
				currentToken.setStartPos(position);
				tokens.add(currentToken);
				break;
			case 3:
				state = 2;
				currentToken = new AtToken();
				currentToken.appendChar(ch);
				currentToken.setStartPos(position);
				tokens.add(currentToken);
				break;
			default:
				state = 1;
				currentToken = new StringToken();
				currentToken.setStartPos(position);
				currentToken.appendChar(ch);
				tokens.add(currentToken);
				break;
			}
			break;
		// After '(', a digit or letter begins an emoji code; anything else makes it plain text.
		case 6:
			switch (ch_type) {
			case 1:
			case 5:
				state = 7;
				currentToken.appendChar(ch);
				break;
			default:
				state = 1;
				String text = currentToken.getText();
				// As in the '@' branches, a plain token takes the place of the current token.
				tokens.remove(currentToken);
				currentToken = new StringToken();
				// For example, '(' at 0 then ' ' at 1 gives start 0 and text "( ".
				currentToken.setStartPos(position - text.length());
				tokens.add(currentToken);
				currentToken.appendText(text);
				currentToken.appendChar(ch);
			}
			break;
		// Inside an emoji code, ')' closes it: "(ab)" from 0 gives text "(ab" with end 3. Other
		// characters switch to plain text but keep appending to the same emoji token, which stays
		// in the queue.
		case 7:
			switch (ch_type) {
			case 1:
			case 5:
				state = 7;
				currentToken.appendChar(ch);
				break;
			case 4:
				state = 8;
				currentToken.setEndPos(position);
				break;
			default:
				state = 1;
				currentToken.appendChar(ch);
			}
			break;
		// After '@' and letters, '(' moves on to the digit state and further letters stay here;
		// anything else replaces the mention with plain text, as in state 2.
		case 9:
			switch (ch_type) {
			case 2:
				state = 3;
				currentToken.appendChar(ch);
				break;
			case 5:
				state = 9;
				currentToken.appendChar(ch);
				break;
			default:
				state = 1;
				String text = currentToken.getText();
				// The current token was the last one queued, so removing it and adding the
				// replacement keeps the queue in text order; removal matches by equals, which
				// StringToken does not override here.
				tokens.remove(currentToken);
				currentToken = new StringToken();
				currentToken.setStartPos(position - text.length());
				tokens.add(currentToken);
				currentToken.appendText(text);
				currentToken.appendChar(ch);
			}
			break;
		default:
		}

		// Runs after every branch, including the one that drops a character, so position always
		// equals the number of characters fed so far.
		position += 1;
	}

	/**
	 * Holds the same switch as feedChar, applied to each character of the sequence's string form;
	 * feedChar, feedSequence and feedString must be changed together to keep parsing the same way.
	 */
	private void feedSequence(CharSequence cs) {
		String ss = cs.toString();
		int len = ss.length();
		// An empty sequence changes nothing, not even position.
		for (int i = 0; len > i; ++i) {
			char ch = ss.charAt(i);
			int ch_type = classifyChar(ch);
			switch (state) {
			case 0:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken = new EmojiToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken = new AtToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken = new StringToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				}
				break;
			case 1:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken.setEndPos(position - 1);
					currentToken = new EmojiToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken.setEndPos(position - 1);
					currentToken = new AtToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken.appendChar(ch);
				}
				break;
			case 2:
				switch (ch_type) {
				case 5:
					state = 9;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					// Same fallback as in feedChar: the mention's text moves into a plain token
					// that starts where the '@' was.
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			case 3:
				switch (ch_type) {
				case 1:
					state = 3;
					currentToken.appendChar(ch);
					break;
				case 4:
					state = 5;
					currentToken.setEndPos(position);
					break;
				default:
				}
				break;
			case 5:
			case 8:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken = new EmojiToken();
					currentToken.appendChar(ch);
					currentToken.setStartPos(position);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken = new AtToken();
					currentToken.appendChar(ch);
					currentToken.setStartPos(position);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken = new StringToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				}
				break;
			// As in feedChar, only a digit or letter right after '(' keeps the emoji token.
			case 6:
				switch (ch_type) {
				case 1:
				case 5:
					state = 7;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			case 7:
				switch (ch_type) {
				case 1:
				case 5:
					state = 7;
					currentToken.appendChar(ch);
					break;
				case 4:
					state = 8;
					currentToken.setEndPos(position);
					break;
				default:
					state = 1;
					currentToken.appendChar(ch);
				}
				break;
			case 9:
				switch (ch_type) {
				case 2:
					state = 3;
					currentToken.appendChar(ch);
					break;
				case 5:
					state = 9;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			default:
			}

			position += 1;
		}
	}

	/**
	 * Same loop as feedSequence, for a String; state and position carry over from earlier feeds of
	 * any of the three methods.
	 */
	private void feedString(String ss) {
		int len = ss.length();
		// For example, feeding "hi" and then "(" in two calls gives a plain token ending at 1 and
		// an emoji token starting at 2, just as "hi(" in one call would.
		for (int i = 0; len > i; ++i) {
			char ch = ss.charAt(i);
			int ch_type = classifyChar(ch);
			switch (state) {
			case 0:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken = new EmojiToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken = new AtToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken = new StringToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				}
				break;
			case 1:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken.setEndPos(position - 1);
					currentToken = new EmojiToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken.setEndPos(position - 1);
					currentToken = new AtToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken.appendChar(ch);
				}
				break;
			case 2:
				switch (ch_type) {
				case 5:
					state = 9;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			case 3:
				switch (ch_type) {
				case 1:
					state = 3;
					currentToken.appendChar(ch);
					break;
				case 4:
					state = 5;
					currentToken.setEndPos(position);
					break;
				default:
				}
				break;
			case 5:
			case 8:
				switch (ch_type) {
				case 2:
					state = 6;
					currentToken = new EmojiToken();
					currentToken.appendChar(ch);
					currentToken.setStartPos(position);
					tokens.add(currentToken);
					break;
				case 3:
					state = 2;
					currentToken = new AtToken();
					currentToken.appendChar(ch);
					currentToken.setStartPos(position);
					tokens.add(currentToken);
					break;
				default:
					state = 1;
					currentToken = new StringToken();
					currentToken.setStartPos(position);
					currentToken.appendChar(ch);
					tokens.add(currentToken);
					break;
				}
				break;
			case 6:
				switch (ch_type) {
				case 1:
				case 5:
					state = 7;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			// As in feedChar, ')' records the end without appending it, and other characters keep
			// the emoji token as the current token.
			case 7:
				switch (ch_type) {
				case 1:
				case 5:
					state = 7;
					currentToken.appendChar(ch);
					break;
				case 4:
					state = 8;
					currentToken.setEndPos(position);
					break;
				default:
					state = 1;
					currentToken.appendChar(ch);
				}
				break;
			case 9:
				switch (ch_type) {
				case 2:
					state = 3;
					currentToken.appendChar(ch);
					break;
				case 5:
					state = 9;
					currentToken.appendChar(ch);
					break;
				default:
					state = 1;
					String text = currentToken.getText();
					tokens.remove(currentToken);
					currentToken = new StringToken();
					currentToken.setStartPos(position - text.length());
					tokens.add(currentToken);
					currentToken.appendText(text);
					currentToken.appendChar(ch);
				}
				break;
			default:
			}

			// Advances once per character, so feedString("ab") raises position by 2.
			position += 1;
		}
	}
}
