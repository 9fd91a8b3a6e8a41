package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$13
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$13(String paramString, CaptureActivity paramCaptureActivity)
    {
        this.text = paramString;
        this.activity = paramCaptureActivity;
    }

    /**
     * The geo text is lower-cased before parsing, so its scheme matches in any case. Every other
     * character is lower-cased too, using the default locale.
     */
    @Override
    public final void onClick(View paramView)
    {
        Uri localUri = Uri.parse(this.text.toLowerCase());
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
