package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.concept.android.ui.SearchEditText;

/**
 * Text field with a clear button shown while it holds text: the app's SearchEditText, under the
 * name its layouts use.
 */
public class EditTextWithClearButton extends SearchEditText {

    public EditTextWithClearButton(Context context) {
        super(context);
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
