/*
 * Item-click listener for one emotion grid page; it forwards the click to
 * EmotionService.onEmotionClicked along with its own grid, so the service can compare the position
 * against that grid's item count.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class EmotionService$1 implements AdapterView.OnItemClickListener {
  private EmotionService service;
  private GridView gridView;

  EmotionService$1(EmotionService service, GridView gv)
  {
    this.service = service;
    this.gridView = gv;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.service.onEmotionClicked(this.gridView, view, position);
  }
}
