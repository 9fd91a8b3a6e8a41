/*
 * Done-button listener installed in onPreExecute. It checks the selection, then either finishes
 * directly or processes the selected images first and finishes in the success callback.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;

import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class GalleryActivity$LoadImageGalleryTask$5 implements View.OnClickListener {
  final GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$5(GalleryActivity$LoadImageGalleryTask task) {
    this.task = task;
  }

  @Override
  public void onClick(View view) {
    // Without usable storage the gallery closes after a toast and sets no result.
    if (!MultiImageManager.isStorageAvailable()) {
      Methods.showToast(this.task.activity.getString(R.string.gallery_space_error), false);
      this.task.activity.finish();
    } else if ((this.task.activity.requestCode == 101010) && (this.task.activity.selectedPaths != null) && (this.task.activity.selectedPaths.size() < 2)) {
      Methods.showToast("拼图至少需要两张图片", false);
    } else {
      // The image memory caches are dropped before the selection is handed on.
      RecyclingImageLoader.clearMemoryCache();
      ImageLoaderManager.getInstance().release();
      System.gc();
      // The direct path needs all of these: requestCode is not 101010, uploadFrom is not 13, and
      // either the path count is not exactly one or uploadFrom is 5. For example, one path with
      // uploadFrom 0 goes through image processing, while three paths with uploadFrom 0 finish
      // directly.
      if ((this.task.activity.requestCode != 101010) && ((this.task.activity.selectedPaths.size() != 1) || (this.task.activity.uploadFrom == 5)) && (this.task.activity.uploadFrom != 13)) {
        this.task.activity.loadExifInfo(this.task.activity.selectedPaths);
        this.task.activity.onSelectionDone();
      } else {
        // The processing path shows the blocking dialog and registers the completion callback
        // before processImages starts; completion then happens in the callback's success step.
        this.task.activity.loadingDialog.show();
        this.task.activity.adapter.setSelectionEnabled(true);
        this.task.activity.multiImageManager.setOnAllProcessOverCallback(new GalleryActivity$LoadImageGalleryTask$5$1(this));
        this.task.activity.loadExifInfo(this.task.activity.selectedPaths);
        this.task.activity.multiImageManager.processImages(this.task.activity.selectedIds, this.task.activity.selectedPaths);
      }
    }
  }
}
