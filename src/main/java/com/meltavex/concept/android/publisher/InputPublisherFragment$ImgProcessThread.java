package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.gallery.MultiImageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Compresses the chosen photos into the image cache (id + ".jpg") so the send can read them; an
 * interrupt (a newer selection) ends it early. When all are done the send may go on
 * (sSkipPhotoFlag, which the waiting send polls).
 */
class InputPublisherFragment$ImgProcessThread extends Thread {
    private final InputPublisherFragment fragment;

    InputPublisherFragment$ImgProcessThread(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList ids;
        ArrayList paths;
        synchronized (this.fragment) {
            ids = new ArrayList(this.fragment.photoIdList);
            paths = new ArrayList(this.fragment.originalPhotoList.size() == ids.size()
                    ? this.fragment.originalPhotoList : this.fragment.photoPathList);
        }
        for (int i = 0; i < ids.size() && i < paths.size(); i++) {
            if (isInterrupted()) {
                return;
            }
            int id;
            try {
                id = Integer.parseInt((String) ids.get(i));
            } catch (NumberFormatException e) {
                continue;
            }
            String target = MultiImageManager.getImagePath(id);
            if (!new File(target).exists()) {
                MultiImageManager.compressAndSaveImage(id, (String) paths.get(i), true, false);
            }
        }
        if (!isInterrupted()) {
            InputPublisherFragment.markPhotoOpened();
        }
    }
}
