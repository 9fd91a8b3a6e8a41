/*
 * Item-click listener for the album-choice list dialog; clicks on position 0 or 1 go to the
 * handler as empty messages whose what equals the position.
 */
package com.meltavex.concept.android.gallery;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class GalleryActivity$3 implements AdapterView.OnItemClickListener {
  private GalleryActivity activity;
  private Handler handler;

  GalleryActivity$3(GalleryActivity activity, Handler handler) {
    this.handler = handler;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position < 2)
      this.handler.sendEmptyMessage(position);
  }
}
