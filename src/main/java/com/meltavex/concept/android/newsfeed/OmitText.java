/*
 * Holds a styled source text and a separate display text with collapse flags, starting collapsed
 * with a 6-line maximum and a 4-line minimum.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.SpannableStringBuilder;

public class OmitText {
	public SpannableStringBuilder sourceText;
	public SpannableStringBuilder displayText;
	public boolean collapsed = true;
	public int maxLines = 6;
	public int minLines = 4;
	public boolean expanded = false;

	public OmitText(SpannableStringBuilder text) {
		sourceText = text;
	}
}
