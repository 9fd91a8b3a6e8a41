/*
 * Builds message dialogs through RenrenConceptDialog.Builder and shows them at once. The message
 * and each optional button go into the builder, then the dialog is created, set so that outside
 * touches do not cancel it, and shown. The public method and the private variant follow the same
 * steps.
 */
package com.meltavex.concept.android.lbsgroup.util;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

public class FreshmanGroupUtils {
    /**
     * Shows a message dialog with a positive button built from yesText and yesListener and a
     * negative button built from noText and noListener, each added when its show flag is true.
     */
    public static void showDialog(final Activity activity, String message,
            boolean showYes, String yesText, View.OnClickListener yesListener,
            boolean showNo, String noText, View.OnClickListener noListener) {
        Builder b;
            b = new Builder(activity);
        b.setMessage(message);
        // A button whose flag is false is left off entirely, so with both flags false the dialog
        // shows only the message.
        if (showYes) {
            b.setPositiveButton(yesText, yesListener);
        }
        if (showNo) {
            b.setNegativeButton(noText, noListener);
        }
        RenrenConceptDialog dlg = b.create();
        // A tap beside the dialog leaves it open, so the user has to answer through the shown
        // buttons or other dialog input.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

    }

    private static void showDialogWithOptions(Activity activity, String message,
            boolean showYes, String yesText, View.OnClickListener yesListener,
            boolean showNo, String noText, View.OnClickListener noListener,
            boolean cancelable) {
        Builder b;
            b = new Builder(activity);
        b.setMessage(message);
        if (showYes) {
            b.setPositiveButton(yesText, yesListener);
        }
        if (showNo) {
            b.setNegativeButton(noText, noListener);
        }
        RenrenConceptDialog dlg = b.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }
}
