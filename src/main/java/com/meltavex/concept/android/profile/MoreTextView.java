/*
 * Cuts a TextView's text to a line limit and ends it with ellipsisText, whose last four characters
 * are coloured. Tapping toggles the limit between 2 and 15 lines. onTextChanged saves outside text
 * as fullText, and setMaxLines stores the new limit. Both set pendingTruncate, and the next onDraw
 * measures fullText with StaticLayout and sets the shortened text. isSettingText keeps that
 * internal setText from replacing fullText.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.text.Spanned;

public class MoreTextView extends TextView implements View.OnClickListener {
	/**
	 * Set by new text or a new line limit; onDraw recomputes the cut text before drawing while it
	 * is set.
	 */
	private boolean pendingTruncate;
	/**
	 * Set from whether the last pass cut the text.
	 */
	private boolean isExpanded;
	/**
	 * True only while the view sets its own shortened text, so onTextChanged keeps fullText.
	 */
	private boolean isSettingText;
	private String ellipsisText = "...查看更多";
	
	private String fullText;
	private float lineSpacingMult = 1;
	private float lineSpacingExtra = 0;
	
	/**
	 * -1 means no limit: the full text is shown.
	 */
	private int maxLineLimit;
	private boolean maxLineLimitSet;
	
	private static final int collapsedLines = 2;
	private static final int expandedLines = 15;
	
	public MoreTextView(Context context) {
		this(context, null);
	}

	public MoreTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		if (!maxLineLimitSet)
			maxLineLimit = -1;
		setOnClickListener(this);
	}

	/**
	 * Lays text out at the view's content width with the same spacing the TextView uses, so line
	 * counts match what is drawn.
	 */
	private Layout buildLayout(String string) {
		return new StaticLayout(string, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, false);
	}
	
	private boolean isExpanded() {
		return isExpanded;
	}
	
	private int currentMaxLines() {
		return maxLineLimit;
	}

	/**
	 * Colours four characters starting at the first occurrence of the marker text; four is the
	 * marker's length.
	 */
	private static SpannableString highlightMore(String string) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.length();
		spannableString.length();
		int markerStart = string.indexOf("查看更多");
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#136ebb")), markerStart, markerStart + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	private void truncateText() {
		String string = fullText;
		int maxLines = maxLineLimit;
		boolean isTruncated = false;
		String text;
		if (maxLines != -1) {
			
			String targetString = fullText;
			Layout layout = buildLayout(targetString);
			if (layout.getLineCount() > maxLines) {
				int lineEnd = layout.getLineEnd(maxLines - 1);
				targetString = targetString.substring(0, lineEnd - 1).trim();
				targetString = targetString + ellipsisText;
				layout = buildLayout(targetString);
				
				while (layout.getLineCount() > maxLines) {
					int len = targetString.length() - 1;
					if (len == -1)
						break;
					targetString = targetString.substring(0, len);
					layout = buildLayout(targetString + ellipsisText);
				}
				
				text = targetString + ellipsisText;
				isTruncated = true;
			} else {
				text = string;
			}
		} else {
			text = string;
		}

		// setText is skipped when the view already shows this text.
		if (!text.equals(getText())) {
			isSettingText = true;
			try {
				if (!isTruncated)
					setText(text);
				else {
					SpannableString spannable = new SpannableString(text);
					spannable.length();
					spannable.length();
					int markerStart = text.indexOf("查看更多");
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#136ebb")), markerStart, markerStart + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

					setText(spannable);
				}

				invalidate();
			} finally {
				isSettingText = false;
				
			}
		}
		pendingTruncate = false;

		if (isTruncated != isExpanded) {
			isExpanded = isTruncated;
		}

	}

	public void onClick(View view) {
		// A limit of 2 expands to 15; any other limit, including the starting -1, collapses to 2.
		if (maxLineLimit == collapsedLines)
			setMaxLines(expandedLines);
		else
			setMaxLines(collapsedLines);
	}

	protected void onDraw(Canvas canvas) {
		if (pendingTruncate) {
			// Turns off the TextView's own ellipsizing so only this view's suffix ends the text.
			super.setEllipsize(null);
			String string = fullText;
			int maxLines = maxLineLimit;
			boolean isTruncated = false;
			String text;
			if (maxLines != -1) {
				String targetString = fullText;
				Layout layout = buildLayout(targetString);
				if (layout.getLineCount() > maxLines) {
					int lineEnd = layout.getLineEnd(maxLines - 1);
					targetString = targetString.substring(0, lineEnd - 1).trim();
					targetString = targetString + ellipsisText;
					layout = buildLayout(targetString);
					
					while (layout.getLineCount() > maxLines) {
						int len = targetString.length() - 1;
						if (len == -1)
							break;
						targetString = targetString.substring(0, len);

						layout = buildLayout(targetString + ellipsisText);
					}
					
					text = targetString + ellipsisText;
					isTruncated = true;
				} else {
					text = string;
				}
			} else {
				text = string;
			}

			if (!text.equals(getText())) {
				isSettingText = true;
				try {
					if (!isTruncated)
						setText(text);
					else {
						SpannableString spannable = new SpannableString(text);
						spannable.length();
						spannable.length();
						int markerStart = text.indexOf("查看更多");
						spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#136ebb")), markerStart, markerStart + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

						setText(spannable);
					}

					invalidate();
				} finally {
					isSettingText = false;
					
				}
			}
			pendingTruncate = false;

			if (isTruncated != isExpanded) {
				isExpanded = isTruncated;
			}
		}
		super.onDraw(canvas);
	}

	protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		super.onTextChanged(charSequence, start, before, count);
		if (!isSettingText) {
			fullText = charSequence.toString();
			pendingTruncate = true;
		}
	}

	/**
	 * Kept so buildLayout measures with the same spacing as drawing.
	 */
	public void setLineSpacing(float add, float mult) {
		lineSpacingExtra = add;
		lineSpacingMult = mult;
		super.setLineSpacing(add, mult);
	}

	/**
	 * Defers the cut to onDraw, when the width is known.
	 */
	public void setMaxLines(int i) {
		super.setMaxLines(i);
		maxLineLimit = i;
		maxLineLimitSet = true;
		pendingTruncate = true;
	}

}
