/*
 * Holds one voice signature's source and flags. url is the track the player hands to playTrack,
 * and playing and suspended are set by VoiceSignaturePlayer's callbacks.
 */
package com.meltavex.concept.android.profile;

class VoiceSignaturePlayer$VoiceSignature {
    private VoiceSignaturePlayer owner;
    private int duration;
    private int position;
    private int bufferedPercent;
    private int playCount;
    public boolean playing;
    public boolean suspended;
    public String url;

    public VoiceSignaturePlayer$VoiceSignature(final VoiceSignaturePlayer owner,final String url,final int length) {
          this.url=url;
    }
}
