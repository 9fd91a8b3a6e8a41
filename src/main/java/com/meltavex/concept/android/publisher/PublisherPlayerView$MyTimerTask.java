/*
 * Runs once per second on the Timer's own thread and forwards each tick to progressHandler, so the
 * counter and text are changed on the handler's thread. Ticks stop being posted once no data is
 * loaded or elapsedSeconds exceeds the duration.
 */
package com.meltavex.concept.android.publisher;

import android.os.Message;

import java.util.TimerTask;

/**
 * 每秒通过 Handler 通知页面更新剩余播放时长
 */
final class PublisherPlayerView$MyTimerTask
  extends TimerTask
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$MyTimerTask(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public final void run()
  {
    if ((this.playerView.fragment.loadData() != null) && (this.playerView.elapsedSeconds <= this.playerView.fragment.loadData().duration))
    {
      Message message = this.playerView.progressHandler.obtainMessage(16);
      message.sendToTarget();
    }
  }
}
