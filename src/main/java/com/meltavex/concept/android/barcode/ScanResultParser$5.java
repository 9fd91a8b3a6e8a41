package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.util.Locale;

final class ScanResultParser$5
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$5(String scannedText, CaptureActivity captureActivity)
    {
        this.text = scannedText;
        this.activity = captureActivity;
    }

    /**
     * The scheme of the SMS text is lower-cased before parsing, then the text is opened with
     * ACTION_VIEW, and the activity finishes.
     */
    @Override
    public final void onClick(View view)
    {
        int i = this.text.indexOf(':');
        Uri uri = Uri.parse(i < 0 ? this.text : this.text.substring(0, i).toLowerCase(Locale.ROOT) + this.text.substring(i));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
