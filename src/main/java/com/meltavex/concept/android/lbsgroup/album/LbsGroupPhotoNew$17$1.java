/*
 * Processes the comment-post result on the UI thread. It marks the gallery as opened and shows an
 * upload error for two specific error codes. When a checked response has the code success, it
 * raises the photo's comment count and installs a freshly built publisher mode for that position.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$17$1 implements Runnable {
    private INetRequest request;
    private JsonValue value;
    private LbsGroupPhotoNew$17 commentResponse;

    LbsGroupPhotoNew$17$1(LbsGroupPhotoNew$17 lbsGroupPhotoNew$17, JsonValue jsonValue, INetRequest iNetRequest) {
        this.commentResponse = lbsGroupPhotoNew$17;
        this.value = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        // This runs first on every outcome, including a null reply or one that is not an object.
        InputPublisherFragment.markGalleryOpened();
        if (this.value != null && (this.value instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) this.value;
            int errorCode = (int) jsonObject.getNum("error_code");
            // These two codes are tested before checkResponse. They get the upload-error toast and
            // return early, so the rest of the response is not examined.
            if (errorCode == -99 || errorCode == -97) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.publisher_upload_pic_error), false);
                return;
            }
            new StringBuilder("LbsGroupPhotoNew,postComment").append(jsonObject.toJsonString());
            // When checkResponse rejects the reply, this runnable shows nothing further.
            if (Methods.checkResponse(this.request, jsonObject)) {
                if ("success".equalsIgnoreCase(jsonObject.getString("code"))) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.miniPublisher_imageUpload_success), false);
                    ((AlbumInfo) this.commentResponse.owner.albumInfos.get(this.commentResponse.position)).commentCount++;
                    // The mode is rebuilt after the count increment above. It uses the position
                    // captured when the request was made, not the pager's current item.
                    MiniPublisherMode mode = this.commentResponse.owner.createPublisherMode(this.commentResponse.position);
                    this.commentResponse.owner.publisherView.setMiniPublisherMode(mode);
                    this.commentResponse.owner.publisherView.setMiniPublisherEnabled(true);
                    return;
                }
                // A checked response whose code is not success (compared ignoring case) gets the
                // failure toast.
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.miniPublisher_imageUpload_failed), false);
            }
        }
    }
}
