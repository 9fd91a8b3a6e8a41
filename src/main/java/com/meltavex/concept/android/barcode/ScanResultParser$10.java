/*
 * Cancel handler for the e-mail dialog: any click calls the activity's onResultCanceled, and the
 * clicked view is ignored.
 */
package com.meltavex.concept.android.barcode;

import android.view.View;

final class ScanResultParser$10
    implements View.OnClickListener
{
    private CaptureActivity activity;

    ScanResultParser$10(CaptureActivity captureActivity)
    {
        this.activity = captureActivity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.onResultCanceled();
    }
}
