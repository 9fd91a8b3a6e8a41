package com.meltavex.concept.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** In a feed row a finger's tap on a link opens it, and a tap beside the link runs the row's click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLinkMovementMethodTest {

    private int linkClicks;
    private int rowClicks;
    private int longClicks;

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
        // as the app sets it: the text becomes clickable, so it keeps the touch
        text.setMovementMethod(CustomLinkMovementMethod.getInstance());
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowClicks++;
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicks++;
                return true;
            }
        });
        row.addView(text, new FrameLayout.LayoutParams(2000, 200));
        // in a shown window, where the text's long press can fire
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        Layout layout = text.getLayout();
        float y = layout.getLineBaseline(0) - 1;
        float onLink = layout.getPrimaryHorizontal(1);
        float onPlain = layout.getPrimaryHorizontal(12);

        tap(row, onLink, y);
        assertEquals(1, linkClicks);
        assertEquals(0, rowClicks);

        tap(row, onPlain, y);
        assertEquals(1, linkClicks);
        assertEquals(1, rowClicks);
        assertEquals(0, longClicks);

        // a long press is the text's own (its copy menu), not the row's click
        press(row, onPlain, y, 1000);
        assertEquals(1, longClicks);
        assertEquals(1, rowClicks);
    }

    private static void tap(View row, float x, float y) {
        press(row, x, y, 50);
    }

    /** A finger's down, held for ms, and up at (x, y), delivered to the row as a device delivers them. */
    private static void press(View row, float x, float y, long ms) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
