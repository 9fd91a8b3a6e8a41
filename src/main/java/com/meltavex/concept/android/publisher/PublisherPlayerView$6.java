/*
 * Posted by resetView, so that on the view's thread the shared player stops and showRemaining(0)
 * puts the full duration back in the text.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;

class PublisherPlayerView$6
  implements Runnable
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$6(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public void run()
  {
    SoundPlayer.getInstance().stop();
    this.playerView.showRemaining(0);
  }
}
