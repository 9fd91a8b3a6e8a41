/*
 * Playback-state callback handed to SoundPlayer in startProgress. Only onStop acts: when the
 * stopped path equals the fragment's current source path, the view runs stopPlayback to reset its
 * tag, display and task. A stop for another file, or a null path, is ignored, and every other
 * event does nothing.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;

class PublisherPlayerView$4
  implements SoundPlayer$SoundPlayListerner
{
  private PublisherPlayerView playerView;
  
  PublisherPlayerView$4(PublisherPlayerView view)
  {
    this.playerView = view;
  }
  
  @Override
  public final void onStop(String path)
  {
    if ((path != null) && (path.equals(this.playerView.fragment.loadData().getSourcePath()))) {
      this.playerView.stopPlayback();
    }
  }
  
  @Override
  public final void onSuspend() {}
  
  @Override
  public final void onStart(String path) {}
  
  @Override
  public final void onResume() {}
  
  @Override
  public final void onProgress(String path, float progress) {}
  
  @Override
  public final void onLoading(String path) {}
  
  @Override
  public final void onComplete(String path) {}
}
