/*
 * Phone-number open handler: on click it views the scanned text with ACTION_VIEW, then finishes
 * the capture activity.
 */
package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$7
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$7(String scannedText, CaptureActivity captureActivity)
    {
        this.text = scannedText;
        this.activity = captureActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The whole text is lower-cased with the default locale, unlike the scheme-only lowering
        // in the geo, SMS and mail handlers.
        Uri uri = Uri.parse(this.text.toLowerCase());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
