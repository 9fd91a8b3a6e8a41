package com.meltavex.concept.android.miniPublisher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports caret and selection moves, so the @-mention logic can close a mention
 * when the user taps elsewhere in the text.
 */
public class SelectionEditText extends EditText {

	public interface OnSelectionChangedListener {
		void onSelectionChanged();
	}

	private OnSelectionChangedListener selectionChangedListener;

	public SelectionEditText(Context context) {
		super(context);
	}

	public SelectionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSelectionChangedListener(OnSelectionChangedListener listener) {
		selectionChangedListener = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (selectionChangedListener != null) {
			selectionChangedListener.onSelectionChanged();
		}
	}
}
