/*
 * Handler created during inflation that drives the countdown. Message 16 arrives once per second
 * from the timer task and advances elapsedSeconds and the remaining-time text, and message 17 ends
 * playback through stopPlayback.
 */
package com.meltavex.concept.android.publisher;

import android.os.Handler;
import android.os.Message;

class PublisherPlayerView$5
  extends Handler
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$5(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 16:
      this.playerView.elapsedSeconds++;
      this.playerView.showRemaining(this.playerView.elapsedSeconds);
      // Once elapsed passes the duration, a stop is queued 300 ms later. With a duration of 5, the
      // tick that raises elapsed to 6 schedules it, because the timer task still posts while
      // elapsed is 5.
      if (this.playerView.elapsedSeconds > this.playerView.fragment.loadData().duration)
      {
        Message stopMessage = Message.obtain();
        stopMessage.what = 17;
        this.playerView.progressHandler.sendMessageDelayed(stopMessage, 300L);
      }
      break;
    // 播放完毕，停止播放
    case 17:
      this.playerView.stopPlayback();
      break;
    default:
      break;
    }
  }
}
