/*
 * Click handler that toggles the owning player's voice signature through the shared SoundPlayer.
 * It decides whether this signature is the current track by comparing the player's current id with
 * playKey.
 */
package com.meltavex.concept.android.profile;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

 class VoiceSignaturePlayer$1 implements View.OnClickListener {
     private VoiceSignaturePlayer player=null;


     VoiceSignaturePlayer$1(final VoiceSignaturePlayer owner) {
         player = owner;
    }

  // stops the signature if it is the current track, otherwise starts it
  @Override
  public void onClick(View view) {
        // With no signature, or an empty url, a click does nothing.
        if(this.player.signature != null && !TextUtils.isEmpty(this.player.signature.url)) {
            // playKey is the key play() passes to playTrack, so a match means the shared player
            // holds this signature.
            if(this.player.playKey.equals(VoiceSignaturePlayer.getPlayingUrl())) {
                SoundPlayer$State state = this.player.getState();
                // When the track matches but its state is neither LOADING nor PLAYING, for example
                // SUSPENDED, the click changes nothing.
                if(state == SoundPlayer$State.LOADING || state == SoundPlayer$State.PLAYING) {
                    SoundPlayer.getInstance().stop();
                }
            } else {
                this.player.play();
            }
        }

    }
}
