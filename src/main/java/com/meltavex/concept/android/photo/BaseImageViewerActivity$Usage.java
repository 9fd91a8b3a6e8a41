/*
 * Describes how an image viewer is launched. Each constant names the activity class to open, and
 * launch starts it. The default launch calls startActivity, while MULTI_IMAGE_LOAD overrides it
 * with startActivityForResult using the stored requestCode, so its context must be an Activity.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public enum BaseImageViewerActivity$Usage {
    MULTI_IMAGE_LOAD(MultiUploadImageViewer.class, (byte) 0) {
        @Override
        final void launch(Context context, Intent intent) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    };
    int requestCode = 0;
    final Class activityClass;

    private BaseImageViewerActivity$Usage(final Class activityClass) {
        this.activityClass = activityClass;
    }

    BaseImageViewerActivity$Usage(final Class activityClass, final byte ignored) {
        this(activityClass);
    }

    final void setRequestCode(final int requestCode) {
        this.requestCode = requestCode;
    }

    void launch(final Context context, final Intent intent) {
        context.startActivity(intent);
    }

};
