/*
 * Listens for broadcasts reporting a head image upload and passes the state on to the fragment's
 * uploadHandler. On "success" it copies the img_tiny, img_head, img_main and img_large extras into
 * uploadedImages before sending 10001, so the handler finds the URLs when it runs. "uploading"
 * sends 10002 and "failed" sends 10003.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LbsPrivateGroupCreateFragment$1 extends BroadcastReceiver {
    private LbsPrivateGroupCreateFragment fragment;

    LbsPrivateGroupCreateFragment$1(LbsPrivateGroupCreateFragment lbsPrivateGroupCreateFragment) {
        this.fragment = lbsPrivateGroupCreateFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("upload_state");
        // Any other upload_state value is ignored.
        if (stringExtra.equals("success")) {
            this.fragment.uploadedImages.put("img_tiny", intent.getStringExtra("img_tiny"));
            this.fragment.uploadedImages.put("img_head", intent.getStringExtra("img_head"));
            this.fragment.uploadedImages.put("img_main", intent.getStringExtra("img_main"));
            this.fragment.uploadedImages.put("img_large", intent.getStringExtra("img_large"));
            this.fragment.uploadHandler.sendEmptyMessage(10001);
        } else if (stringExtra.equals("uploading")) {
            this.fragment.uploadHandler.sendEmptyMessage(10002);
        } else if (stringExtra.equals("failed")) {
            this.fragment.uploadHandler.sendEmptyMessage(10003);
        }
    }
}
