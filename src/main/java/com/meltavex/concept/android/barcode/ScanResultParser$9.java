package com.meltavex.concept.android.barcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.util.Locale;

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
     * Uses SENDTO rather than VIEW so a mail composer opens. Only the scheme is lower-cased
     * first.
     */
    @Override
    public final void onClick(View paramView)
    {
        int i = this.text.indexOf(':');
        Uri localUri = Uri.parse(i < 0 ? this.text : this.text.substring(0, i).toLowerCase(Locale.ROOT) + this.text.substring(i));
        Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
