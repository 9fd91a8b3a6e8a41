package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScanResultParser$9
    implements View.OnClickListener
{
    private String text;
    private CaptureActivity activity;

    ScanResultParser$9(String paramString, CaptureActivity paramCaptureActivity)
    {
        this.text = paramString;
        this.activity = paramCaptureActivity;
    }

    /**
     * Uses SENDTO rather than VIEW so a mail composer opens. The text is lower-cased in the
     * default locale first, addresses included.
     */
    @Override
    public final void onClick(View paramView)
    {
        Uri localUri = Uri.parse(this.text.toLowerCase());
        Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
