/*
 * Handles taps on the delete button by showing a confirmation dialog whose positive button runs
 * PublisherPlayerView$2$2 and whose negative button runs PublisherPlayerView$2$1.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class PublisherPlayerView$2
  implements View.OnClickListener
{
  final PublisherPlayerView playerView;
  
  PublisherPlayerView$2(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public void onClick(View view)
  {
    // The dialog appears only while the play button's tag is not "play", so a tap during playback
    // is ignored.
    if (!"play".equals(this.playerView.playButton.getTag(110000001))) {
      new RenrenConceptDialog.Builder(this.playerView.getContext()).setMessage("确定删除录音？").setPositiveButton("确定", new PublisherPlayerView$2$2(this)).setNegativeButton("取消", new PublisherPlayerView$2$1(this)).create().show();
    }
  }
}
