package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;

/** Finds and taps what a screen shows, by its text, as a user picks a row or a button. */
public final class Screens {
    private Screens() {
    }

    /** The first text view under view showing exactly the text (null when none). */
    public static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or button showing the text (its nearest ancestor that takes clicks). */
    public static void tap(AppRun run, Activity activity, String text) {
        View view = byText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        run.pump(2000);
    }
}
