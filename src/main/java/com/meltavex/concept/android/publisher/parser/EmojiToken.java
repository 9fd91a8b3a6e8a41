/*
 * A token for a parenthesised emoji code; on top of StringToken's text and positions it only holds
 * a drawable, which is set through the private constructor.
 */
package com.meltavex.concept.android.publisher.parser;

import android.graphics.drawable.Drawable;

public class EmojiToken extends StringToken {

	private Drawable drawable;

	public EmojiToken() {

	}

	public EmojiToken(String emojiCode) {
		super(emojiCode);
	}

	private Drawable getDrawable() {
		return drawable;
	}

	private EmojiToken(String emojiCode, Drawable emoji) {
		super(emojiCode);
		drawable = emoji;
	}
}
