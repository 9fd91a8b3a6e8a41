package com.meltavex.concept.android.utils;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for texts whose links are switched off: taps never reach the spans and are not
 * consumed, and any link highlight is cleared, so the touch goes on to the row.
 */
public class ClearMovementMethod extends LinkMovementMethod {

    private static ClearMovementMethod instance;

    public static ClearMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClearMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Selection.removeSelection(buffer);
        return false;
    }
}
