/*
 * Network callback for a like request on one photo. It hands the response and request to
 * RenrenPhotoActivity$43$1 on the UI thread, because that runnable changes views and the shared
 * photo data.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$43 implements INetResponse
{

    /**
     * Photo position that the runnable reads when it updates the like count and rebuilds the
     * publisher.
     */
    final int     position;

    final RenrenPhotoActivity activity;


    RenrenPhotoActivity$43(
            final RenrenPhotoActivity   activity,
            final int                   position) {

        super();
        this.activity = activity;
        this.position = position;

    }


    public final void onResponse(final INetRequest request, final JsonValue response)
    {

        activity.runOnUiThread(new RenrenPhotoActivity$43$1(this, response, request));
    }
}
