/*
 * Web-link open handler: on click it views the stored text as a URI with ACTION_VIEW, then
 * finishes the capture activity.
 */
package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$1
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$1(String scannedText, CaptureActivity captureActivity)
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
        // If no app handles the URI, startActivity throws and this finish is not reached.
        this.activity.finish();
    }
}
