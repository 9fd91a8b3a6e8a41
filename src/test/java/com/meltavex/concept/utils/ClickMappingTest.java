/*
 * Binds a Screen to a layout of three buttons with ClickMapping.bindClicks, clicks them, and
 * checks that each @OnClick method runs only for its own id. One annotation uses value and the
 * other uses id, and one handler is private and takes no arguments, so the test covers both
 * attribute forms and both method signatures.
 */
package com.meltavex.concept.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens bind their buttons with @OnClick methods: a click runs the method of that view's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickMappingTest {

    static class Screen {
        int nextClicks;
        View backView;

        /**
         * A private method with no parameters must still be found and called.
         */
        @OnClick(value = 11)
        private void next() {
            nextClicks++;
        }

        @OnClick(id = 12)
        void back(View v) {
            backView = v;
        }
    }

    @Test
    public void clickRunsTheMethodOfThatId() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        Button next = new Button(root.getContext());
        next.setId(11);
        Button back = new Button(root.getContext());
        back.setId(12);
        // Id 13 matches no method, so its click must change nothing.
        Button other = new Button(root.getContext());
        other.setId(13);
        root.addView(next);
        root.addView(back);
        root.addView(other);
        Screen screen = new Screen();

        ClickMapping.bindClicks(root, screen);
        next.performClick();
        next.performClick();
        other.performClick();
        back.performClick();

        // The two clicks on next are counted, and back receives its own view.
        assertEquals(2, screen.nextClicks);
        assertSame(back, screen.backView);
    }
}
