/*
 * Builds a RenrenConceptDialog with a message, a positive button and check box text, and shows it
 * over a Robolectric activity. The test then taps the check box and the button. It checks that the
 * button's BinderOnClickListener read the checked state through its Binder and that the dialog is
 * no longer showing. The widgets have no ids here, so find walks the dialog's decor view to reach
 * them.
 */
package com.meltavex.concept.android.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.meltavex.concept.android.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's dialog: a button passes the check box state to its Binder listener and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenrenConceptDialogTest {

    /**
     * A depth-first search that returns the first view whose class is exactly type, or null.
     * Subclasses do not match, so a search for Button skips the CheckBox even though CheckBox
     * extends Button.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (v.getClass() == type) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void positiveButtonReportsTheCheckBoxAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store a result that the test reads
        // afterwards.
        final boolean[] checked = {false};
        RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(activity)
                .setMessage("Load the detail?")
                .setPositiveButton("OK", new RenrenConceptDialog.BinderOnClickListener() {
                    @Override
                    public void onClick(RenrenConceptDialog.Binder binder) {
                        checked[0] = binder.isChecked();
                    }
                })
                .setCheckBoxText("Don't ask again")
                .create();
        dialog.show();
        View content = dialog.getWindow().getDecorView();
        // Runs work pending on the main looper so that the shown dialog is laid out before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(find(content, CheckBox.class));
        AppRun.tap(find(content, Button.class));
        // Runs the work posted by the taps so that the listener call and the dismissal have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked[0]);
        assertFalse(dialog.isShowing());
    }
}
