/*
 * Copy handler for plain-text results: on click it puts the scanned text on the clipboard through
 * the android.text ClipboardManager, then finishes the capture activity without opening anything.
 */
package com.meltavex.concept.android.barcode;

import android.text.ClipboardManager;
import android.view.View;

final class ScanResultParser$11
    implements View.OnClickListener
{
    private CaptureActivity activity;
    private String text;

    ScanResultParser$11(CaptureActivity captureActivity, String scannedText)
    {
        this.activity = captureActivity;
        this.text = scannedText;
    }

    @Override
    public final void onClick(View view)
    {
        ((ClipboardManager)this.activity.getSystemService("clipboard")).setText(this.text);
        this.activity.finish();
    }
}
