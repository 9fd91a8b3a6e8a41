/*
 * An EditText that, when constructed, makes the shared TextParser exist, so a view created before
 * anything else calls the parser supplies its context.
 */
package com.meltavex.concept.android.publisher.parser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PublisherEditText extends EditText {

	private TextParser parser;

	public PublisherEditText(Context context) {
		// Both shorter constructors delegate to the three-argument one with defStyle 0.
		this(context, null, 0);
	}

	public PublisherEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PublisherEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The returned parser is not stored; the call matters only the first time, when it creates
		// the singleton.
		TextParser.getInstance(context);
	}
}
