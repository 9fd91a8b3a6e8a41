package com.meltavex.concept.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.concept.android.R;

/**
 * Search box with a clear icon on the right. Screens show the icon once text is typed and hide it
 * when the box is empty; a tap on the icon empties the box.
 */
public class SearchEditText extends EditText {

    private Drawable clearIcon;
    private boolean clearShown;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.s_box_delete);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        hideClearButton();
    }

    public void showClearButton() {
        clearShown = true;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], clearIcon, d[3]);
    }

    public void hideClearButton() {
        clearShown = false;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], null, d[3]);
    }

    /** Shows the clear icon for true, hides it for false. */
    public void setClearIconVisible(boolean visible) {
        if (visible) {
            showClearButton();
        } else {
            hideClearButton();
        }
    }

    public boolean isClearButtonShown() {
        return clearShown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearShown && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            hideClearButton();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
