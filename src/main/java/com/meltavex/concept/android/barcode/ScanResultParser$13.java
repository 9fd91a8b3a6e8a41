/*
 * Geo open handler: on click it views the scanned text as a URI with ACTION_VIEW, then finishes
 * the capture activity.
 */
package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.util.Locale;

final class ScanResultParser$13
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$13(String scannedText, CaptureActivity captureActivity)
    {
        this.text = scannedText;
        this.activity = captureActivity;
    }

    /**
     * The scheme of the geo text is lower-cased before parsing, so it matches in any case.
     */
    @Override
    public final void onClick(View view)
    {
        int i = this.text.indexOf(':');
        // Example: "GEO:1,2" has its ':' at index 3, so "geo" plus ":1,2" gives "geo:1,2"; text
        // without any ':' is parsed unchanged.
        Uri uri = Uri.parse(i < 0 ? this.text : this.text.substring(0, i).toLowerCase(Locale.ROOT) + this.text.substring(i));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
