package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$1
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$1(String paramString, CaptureActivity paramCaptureActivity)
    {
        this.text = paramString;
        this.activity = paramCaptureActivity;
    }

    /**
     * Opens the scanned text unchanged with ACTION_VIEW, then finishes. With no matching handler,
     * startActivity throws ActivityNotFoundException.
     */
    @Override
    public final void onClick(View paramView)
    {
        Uri localUri = Uri.parse(this.text);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
