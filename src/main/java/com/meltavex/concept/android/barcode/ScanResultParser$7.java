package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$7
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$7(String paramString, CaptureActivity paramCaptureActivity)
    {
        this.text = paramString;
        this.activity = paramCaptureActivity;
    }

    /**
     * The tel text is lower-cased in the default locale before parsing, then opened with
     * ACTION_VIEW, and the activity finishes.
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
