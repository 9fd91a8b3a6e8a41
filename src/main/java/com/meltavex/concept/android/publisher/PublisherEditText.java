/*
 * Keeps a tapped caret from resting inside an @name(digits) mention or a short parenthesised token
 * by moving it to the token's end. Also gives a static length count in which each mention weighs
 * one extra character.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.concept.android.utils.Methods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherEditText extends EditText {
	public PublisherEditText(Context context) {
		super(context);
	}
	public PublisherEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PublisherEditText(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}
	public static int countMentionChars(CharSequence text) {
		if (text == null) {
			return 0;
		}
		
		int num = text.length();
		Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\)");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			num++;
		}
		
		return num;
	}
	
	private void selectMentionAtCursor() {
		String text = getText().toString();
		
		int index = getSelectionStart();
		// A range selection is left alone; only a bare caret is moved.
		if (index != getSelectionEnd()) {
			// 有文字被选中
			return;
		}
		Methods.ignoreMessage("index:" + index);

		Pattern mentionPattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\)");
		Matcher mentionMatcher = mentionPattern.matcher(text);
		while (mentionMatcher.find()) {
			int mstart = mentionMatcher.start();
			int mend = mentionMatcher.end();
			// Only a caret strictly inside a match moves; at either edge it stays. Example: caret
			// 3 in "@Ann(12)" jumps to 8.
			if (index > mstart && index < mend) {
				Methods.ignoreMessage("mstart:" + mstart + " mend:" + mend);
				setSelection(mend);
				return ;
			}
		}
		
		// Checked only when no mention contains the caret.
		Pattern tokenPattern = Pattern.compile("\\([\\w\\d]{1,7}\\)");
		Matcher tokenMatcher = tokenPattern.matcher(text);
		while (tokenMatcher.find()) {
			int mstart = tokenMatcher.start();
			int mend = tokenMatcher.end();
			if (index > mstart && index < mend) {
				Methods.ignoreMessage("mstart:" + mstart + " mend:" + mend);
				setSelection(mend);
				return ;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first, so the selection already reflects the tap when ACTION_UP is handled.
		boolean ret = super.onTouchEvent(event);
		
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		 case MotionEvent.ACTION_UP:
			 selectMentionAtCursor();
			 break;
		}
		
		return ret;
	}
}
