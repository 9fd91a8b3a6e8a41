package com.meltavex.concept.android.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a rotating wheel with an optional message.
 */
public class RotateProgressDialog extends ProgressDialog {

    public RotateProgressDialog(Context context) {
        super(context);
    }
}
