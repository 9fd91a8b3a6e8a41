/*
 * Edit field that, on a touch down, moves the cursor to the character under the finger and keeps
 * that offset in selectionOffset before normal touch handling runs.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.concept.android.utils.Methods;

public class SelectedEditText extends EditText {
    public int selectionOffset;

    public SelectedEditText(Context context) {
        super(context);
    }

    public SelectedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = this.getLayout();
        switch (action) {
            case 0:
                Methods.trace("demoapp", "---getScrollY==" + this.getScrollY() + ",event.getY()==" + event.getY());
                // Adding the scroll and removing the top padding turns a view y into a content y.
                // With scrollY 40, no padding and a touch at 25, line lookup uses 65.
                int touchY = this.getScrollY() + (int) event.getY() - this.getTotalPaddingTop();
                int line = layout.getLineForVertical(touchY);
                Methods.trace("demoapp", "--line==" + line + ",event.getX()==" + event.getX());
                // The x coordinate is converted in the same way as y, using the horizontal scroll
                // and the left padding.
                selectionOffset = layout.getOffsetForHorizontal(line, this.getScrollX() + (int) event.getX() - this.getTotalPaddingLeft());
                Methods.trace("demoapp", "--------off==" + selectionOffset);
                Selection.setSelection(this.getEditableText(), selectionOffset);
        }

        super.onTouchEvent(event);
        return true;
    }
}
