package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.R;

/**
 * Shown after something another app handed over was sent to a chat (CommonShareDialog): the
 * user goes back to that app, which closes this screen, or stays.
 */
public class ThirdAppShareDialog extends Dialog {

    private final Activity activity;

    /** extras: the launch extras of the share (the same ones CommonShareDialog got). */
    public ThirdAppShareDialog(Activity activity, Bundle extras) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        setContentView(R.layout.vc_0_0_1_thirdapp_share_dialog);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.return_app_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The sending app started this screen, so finishing it goes back there.
                ThirdAppShareDialog.this.activity.finish();
            }
        });
        findViewById(R.id.stayin_renren_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
