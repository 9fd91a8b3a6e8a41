/*
 * Confirms deletion of the recording. It stops playback, clears the fragment's sound data by
 * passing null, and then tells the registered PlayerListener, if one is set, that the recording is
 * gone.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

class PublisherPlayerView$2$2
  implements View.OnClickListener
{
  private PublisherPlayerView$2 owner;
  
  PublisherPlayerView$2$2(PublisherPlayerView$2 deleteListener)
  {
    this.owner = deleteListener;
  }
  
  @Override
  public void onClick(View view)
  {
    this.owner.playerView.stopPlayback();
    this.owner.playerView.fragment.setSoundData((Sound_Pic_Data) null);
    if (this.owner.playerView.playerListener != null) {
      this.owner.playerView.playerListener.onRecordDeleted();
    }
  }
}
