/*
 * Activity opened from upload notifications and routed by the nf_id and from extras. On success it
 * clears the notification, opens the current user's profile, resets the success flag and closes.
 * On failure it opens the gallery for a new pick, resets the failure flag, and stays open until
 * onActivityResult closes it.
 */
package com.meltavex.concept.android.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.R;

public class UploadPhotoCancel extends BaseActivity {
    private NotificationManager notificationManager;

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result, including a cancel from the gallery, closes this screen.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_photo_cancel);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent = getIntent();
        // -1 means no notification id was passed; then neither branch runs and the screen stays
        // open.
        final int nf_id = intent.getIntExtra("nf_id", -1);
        final String from = intent.getStringExtra("from");
        if (nf_id != -1 && from.equals("uploadSucceed")) {
            notificationManager.cancel(nf_id);
            UserFragment.show(this,
                    Variables.userId,
                    Variables.userName);
            // Both upload flags are reset while holding Variables.syncLock.
            synchronized (Variables.syncLock) {
                Variables.uploadSucceedFlag = 0;
            }
            finish();
        } else if (nf_id != -1 && from.equals("uploadFail")) {
            if (photoUploadLogic == null) {
                photoUploadLogic = new PhotoUploadLogic(this, 0, "");
            }
            // Request code 101 brings the pick back to onActivityResult, which then finishes.
            photoUploadLogic
                    .startGalleryActivity(101);
            synchronized (Variables.syncLock) {
                Variables.uploadFailFlag = 0;
            }
        }
    }
}
