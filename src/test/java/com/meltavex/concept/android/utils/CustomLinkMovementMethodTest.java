package com.meltavex.concept.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** In a feed row a tap on a link opens it, and a tap beside the link is left to the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLinkMovementMethodTest {

    private int linkClicks;

    @Test
    public void onlyTapsOnTheLinkAreTaken() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        SpannableString content = new SpannableString("link and plain text");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkClicks++;
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content, TextView.BufferType.SPANNABLE);
        text.setLayoutParams(new ViewGroup.LayoutParams(2000, 200));
        text.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 2000, 200);
        Layout layout = text.getLayout();
        float y = layout.getLineBaseline(0) - 1;
        float onLink = layout.getPrimaryHorizontal(1);
        float onPlain = layout.getPrimaryHorizontal(12);
        Spannable buffer = (Spannable) text.getText();
        CustomLinkMovementMethod method = CustomLinkMovementMethod.getInstance();

        assertTrue(method.onTouchEvent(text, buffer, event(MotionEvent.ACTION_DOWN, onLink, y)));
        assertTrue(method.onTouchEvent(text, buffer, event(MotionEvent.ACTION_UP, onLink, y)));
        assertEquals(1, linkClicks);

        assertFalse(method.onTouchEvent(text, buffer, event(MotionEvent.ACTION_DOWN, onPlain, y)));
        assertFalse(method.onTouchEvent(text, buffer, event(MotionEvent.ACTION_UP, onPlain, y)));
        assertEquals(1, linkClicks);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
