package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$3
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$3(String paramString, CaptureActivity paramCaptureActivity)
    {
        this.text = paramString;
        this.activity = paramCaptureActivity;
    }

    /**
     * Opens the market link with ACTION_VIEW and then finishes. Unlike the SMS, tel, geo and email
     * actions, it keeps the original case.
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
