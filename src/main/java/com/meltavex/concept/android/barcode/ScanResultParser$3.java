/*
 * Market-link open handler: on click it views the stored text, whose scheme buildDialog already
 * lower-cased, with ACTION_VIEW, then finishes the capture activity.
 */
package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$3
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$3(String scannedText, CaptureActivity captureActivity)
    {
        this.text = scannedText;
        this.activity = captureActivity;
    }

    @Override
    public final void onClick(View view)
    {
        Uri uri = Uri.parse(this.text);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
        // Reached only if startActivity found a handler and did not throw.
        this.activity.finish();
    }
}
