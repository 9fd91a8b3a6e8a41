/*
 * Runnable that uploads the selected photos to a group album. A single photo goes straight to
 * LbsGroupAlbumUtil.uploadPhotos with the group's Room, the album ids, the whole path list, the
 * forward checkbox as 1 or 0, and the description. Two or more photos are compressed one by one
 * and queued as one GroupRequestModel. As with the other upload Runnable, any Exception or
 * OutOfMemoryError clears the editor and finishes the activity, and an empty list does nothing.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;

import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumUtil;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import com.meltavex.concept.android.R;

class InputPublisherFragment$29 implements Runnable {
    private InputPublisherFragment fragment;
    private String description;

    InputPublisherFragment$29(InputPublisherFragment inputPublisherFragment, String str) {
        this.fragment = inputPublisherFragment;
        this.description = str;
    }

    @Override
    public void run() {
        int uncheckedFlag = 0;
        try {
            if (this.fragment.photoPathList.size() > 0) {
                // quality 1 on network type 1 or when the low upload setting is chosen, else 2
                int quality;
                // Same choice as the other upload path: quality 1 on network type 1 or when the
                // setting equals the high-definition id, else 2; only the multi-photo branch below
                // uses it.
                if (Methods.getNetworkType((Context) this.fragment.activity) == 1) {
                    quality = 1;
                } else if (SettingManager.getInstance().getUploadPhotoQuality() == R.id.id_upload_photo_high_definition) {
                    quality = 1;
                } else {
                    quality = 2;
                }
                // Exactly one path skips compression here and hands the uncompressed path list to
                // the album helper.
                if (this.fragment.photoPathList.size() == 1) {
                    LbsGroupAlbumUtil.uploadPhotos(Room.getRoom(String.valueOf(this.fragment.groupId), null), this.fragment.albumIdText, this.fragment.defaultAlbumName, this.fragment.photoPathList,
                            this.fragment.views.forwardCheck.isChecked() ? 1 : uncheckedFlag, this.description);
                } else {
                    // The model carries the group context through its setters: the group id via
                    // setStatusCode, the forward checkbox as 1 or 0 via setRetryCount, the
                    // description as tag, priority 28, and resending turned off.
                    GroupRequestModel groupRequestModel = new GroupRequestModel(this.fragment.photoPathList.size(), quality, this.fragment.defaultAlbumName);
                    groupRequestModel.setStatusCode(this.fragment.groupId);
                    groupRequestModel.setRetryCount(this.fragment.views.forwardCheck.isChecked() ? 1 : 0);
                    groupRequestModel.setTag(this.description);
                    groupRequestModel.setPriority(28);
                    groupRequestModel.setCanResend(false);
                    for (int i = 0; i < this.fragment.photoPathList.size(); i++) {
                        String path = (String) this.fragment.photoPathList.get(i);
                        // photoIdList must line up with photoPathList by index; a non-numeric id
                        // throws and ends in the catch below.
                        int photoId = Integer.valueOf((String) this.fragment.photoIdList.get(i)).intValue();
                        if (new File(path).exists()) {
                            String compressedPath;
                            if (quality == 1) {
                                compressedPath = MultiImageManager.compressAndSaveImage(photoId, path, true, true);
                            } else {
                                compressedPath = MultiImageManager.compressAndSaveImage(photoId, path, false, true);
                            }
                            String compressedLog = "compressedImagePath" + compressedPath;
                            String exifLog = "mExifList.get(i)" + String.valueOf(this.fragment.exifList);
                            // Only index 0 gets the description and POI JSON; each entry passes
                            // its compressed path twice, once as the image and once as the final
                            // argument.
                            if (i == 0) {
                                groupRequestModel.addFailedImageRequest(System.currentTimeMillis(), compressedPath, quality, this.fragment.htfFlag, this.fragment.albumIdText, this.description, this.fragment.poiJsonText, compressedPath);
                            } else {
                                groupRequestModel.addFailedImageRequest(System.currentTimeMillis(), compressedPath, quality, this.fragment.htfFlag, this.fragment.albumIdText, null, null, compressedPath);
                            }
                        }
                    }
                    QueueManager.getInstance().addRequest(groupRequestModel, false);
                }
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
