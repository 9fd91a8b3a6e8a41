/*
 * Error callback handed to SoundPlayer before each play. On any error it only stops the shared
 * SoundPlayer instance, leaving this view's tag, text and timer as they are.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayErrorListerner;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;

class PublisherPlayerView$3
  implements SoundPlayer$SoundPlayErrorListerner
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$3(PublisherPlayerView view) {}
  
  @Override
  public final void onError(String path, ErrorEvent event)
  {
    SoundPlayer.getInstance().stop();
  }
}
