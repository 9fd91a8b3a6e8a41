/*
 * Cancel handler for the phone-number dialog: any click calls the activity's onResultCanceled, and
 * the clicked view is ignored.
 */
package com.meltavex.concept.android.barcode;

import android.view.View;

final class ScanResultParser$8
    implements View.OnClickListener
{
    private CaptureActivity activity;

    ScanResultParser$8(CaptureActivity captureActivity)
    {
        this.activity = captureActivity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.onResultCanceled();
    }
}
