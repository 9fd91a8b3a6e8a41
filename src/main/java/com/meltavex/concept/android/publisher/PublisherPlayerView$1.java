/*
 * Toggles playback when the play button is tapped. A view whose tag is "play" is stopped and shown
 * as stopped; any other view is tagged "play", and then playback, the one-second countdown and the
 * playing look start.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class PublisherPlayerView$1
  implements View.OnClickListener
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$1(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public void onClick(View view)
  {
    Object tag = view.getTag(110000001);
    if ("play".equals(tag))
    {
      this.playerView.stopPlayback();
      this.playerView.setPlayState("stop");
      return;
    }
    view.setTag(110000001, "play");
    this.playerView.startProgress();
    this.playerView.setPlayState("play");
  }
}
