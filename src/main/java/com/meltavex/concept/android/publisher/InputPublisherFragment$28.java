/*
 * Runnable that compresses the selected photos and queues them as one grouped upload. It reads the
 * fragment's parallel photoPathList, photoIdList and filterList by index, so the id and filter
 * lists must hold at least as many entries as the path list. Any Exception or OutOfMemoryError
 * clears the editor text and closes the activity; an empty path list queues nothing and leaves the
 * screen open.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;

import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.io.File;
import com.meltavex.concept.android.R;

class InputPublisherFragment$28 implements Runnable {
    private InputPublisherFragment fragment;
    private String description;

    InputPublisherFragment$28(InputPublisherFragment inputPublisherFragment, String str) {
        this.fragment = inputPublisherFragment;
        this.description = str;
    }

    @Override
    public void run() {
        try {
            if (this.fragment.photoPathList.size() > 0) {
                // quality 1 on network type 1 or when the low upload setting is chosen, else 2
                int quality;
                // Quality is 1 when the network type is 1 or the upload setting equals the
                // high-definition id, otherwise 2; quality 1 passes true as the third argument to
                // compressAndSaveImage.
                if (Methods.getNetworkType((Context) this.fragment.activity) == 1) {
                    quality = 1;
                } else if (SettingManager.getInstance().getUploadPhotoQuality() == R.id.id_upload_photo_high_definition) {
                    quality = 1;
                } else {
                    quality = 2;
                }
                // The request count is the full path list size, even when some files are skipped
                // below.
                GroupRequestModel groupRequestModel = new GroupRequestModel(this.fragment.photoPathList.size(), quality, Variables.lastPushId);
                groupRequestModel.setCanResend(this.fragment.canResend);
                for (int i = 0; i < this.fragment.photoPathList.size(); i++) {
                    String path = (String) this.fragment.photoPathList.get(i);
                    // A non-numeric id throws NumberFormatException, which the generic catch turns
                    // into clearing the editor and finishing.
                    int photoId = Integer.valueOf((String) this.fragment.photoIdList.get(i)).intValue();
                    if (new File(path).exists()) {
                        String compressedPath = quality == 1 ? MultiImageManager.compressAndSaveImage(photoId, path, true, true) : MultiImageManager.compressAndSaveImage(photoId, path, false, true);
                        String compressedLog = "compressedImagePath" + compressedPath;
                        String exifLog = "mExifList.get(i)" + String.valueOf(this.fragment.exifList);
                        // Only index 0 carries the description and POI JSON, so if the first file
                        // is missing none of the queued images has them; e.g. three paths with the
                        // first absent queue images 2 and 3 without a caption.
                        if (i == 0) {
                            groupRequestModel.addImageRequest(System.currentTimeMillis(), compressedPath, quality, this.fragment.htfFlag, this.fragment.albumIdText, this.description, this.fragment.poiJsonText, (String) this.fragment.filterList.get(i));
                        } else {
                            groupRequestModel.addImageRequest(System.currentTimeMillis(), compressedPath, quality, this.fragment.htfFlag, this.fragment.albumIdText, null, null, (String) this.fragment.filterList.get(i));
                        }
                    }
                }
                QueueManager.getInstance().addRequest(groupRequestModel, false);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.fragment.clearEditorText();
            this.fragment.activity.finish();
        } catch (Exception e2) {
            e2.printStackTrace();
            this.fragment.clearEditorText();
            this.fragment.activity.finish();
        }
    }
}
