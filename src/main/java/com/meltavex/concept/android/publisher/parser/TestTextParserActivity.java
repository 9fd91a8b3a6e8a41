/*
 * A test screen that creates the TextParser singleton with this activity as its context and shows
 * a single EditText filling the layout, with a key listener that consumes nothing.
 */
package com.meltavex.concept.android.publisher.parser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TestTextParserActivity extends Activity {

	private EditText editText;
	private TextParser parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no other caller came first, this activity becomes the context the parser singleton
		// keeps, and AtToken later uses it.
		TextParser.getInstance(this);
		LinearLayout v = new LinearLayout(this);
		editText = new EditText(this);
		setContentView(v);
		v.addView(editText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		editText.setOnKeyListener(new TestTextParserActivity$1(this));
	}
}
