/*
 * Callback for the end of batch photo processing. On success it rebuilds photoPathList and
 * originalPhotoList from photoIdList, builds the photo edit intent for the stored mode, and posts
 * a Runnable that closes the dialog and starts that screen. On failure it posts a Runnable that
 * only closes the dialog.
 */
package com.meltavex.concept.android.publisher;

import android.app.ProgressDialog;
import android.content.Intent;

import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.gallery.MultiImageManager.OnAllProcessOverCallback;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;

class InputPublisherFragment$32 implements MultiImageManager.OnAllProcessOverCallback {
    final InputPublisherFragment fragment;
    /**
     * Passed unchanged to buildPhotoEditIntentOf to choose the edit intent.
     */
    private int mode;
    final ProgressDialog dialog;

    InputPublisherFragment$32(InputPublisherFragment inputPublisherFragment, int i, ProgressDialog progressDialog) {
        this.fragment = inputPublisherFragment;
        this.mode = i;
        this.dialog = progressDialog;
    }

    @Override
    public final void onSuccess() {
        // Both lists are cleared first so each index matches photoIdList, e.g. ids "7" and "9"
        // give getImagePath(7) and getImagePath(9), with their "_org" counterparts at the same
        // positions.
        this.fragment.photoPathList.clear();
        this.fragment.originalPhotoList.clear();
        for (int i = 0; i < this.fragment.photoIdList.size(); i++) {
            int photoId = Integer.parseInt((String) this.fragment.photoIdList.get(i));
            String path = MultiImageManager.getImagePath(photoId);
            this.fragment.photoPathList.add(path);
            String originalPath = MultiImageManager.getImagePath(photoId, "_org");
            File file = new File(path);
            File originalFile = new File(originalPath);
            // keep a copy of the processed photo as the original
            if (!originalFile.exists()) {
                Methods.copyFile(file.getPath(), originalFile.getPath(), false);
            }
            this.fragment.originalPhotoList.add(originalPath);
        }
        String str = "onProcessOver:: --- mPhotoIdList: " + this.fragment.photoIdList.toString();
        str = "onProcessOver:: --- mPhotoList: " + this.fragment.photoPathList.toString();
        str = "onProcessOver:: --- mOriginalPhotoList: " + this.fragment.originalPhotoList.toString();
        Intent intent = InputPublisherFragment.buildPhotoEditIntentOf(this.fragment, this.mode);
        this.fragment.runOnUiThread2(new InputPublisherFragment$32$1(this, intent));
    }

    @Override
    public final void onFailure() {
        this.fragment.runOnUiThread2(new InputPublisherFragment$32$2(this));
    }
}
