package com.meltavex.concept.android.gallery;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tap on the list dialog to the handler as an empty message whose what is the tapped
 * index.
 */
class GalleryActivity$3 implements AdapterView.OnItemClickListener {
  private GalleryActivity activity;
  private Handler handler;

  GalleryActivity$3(GalleryActivity paramGalleryActivity, Handler paramHandler) {
    this.handler = paramHandler;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the first two items are forwarded.
    if (paramInt < 2)
      this.handler.sendEmptyMessage(paramInt);
  }
}
