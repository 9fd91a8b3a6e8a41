/*
 * Plays two short prompt sounds through a SoundPool, and raw resources through a MediaPlayer,
 * while holding audio focus. The constructor loads both prompts into the pool. playSound and
 * playMedia each request focus and call stopAll before starting their source, so only one sound
 * runs at a time. Active pool streams are tracked in playingStreams and the single player in
 * mediaPlayer, and stopAll and stopPlayback clear both. Focus loss and MediaPlayer completion both
 * lead back into these stop methods.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import com.meltavex.concept.android.R;

public class SimiSoundPlayer
{
  private Context context;
  private SoundPool soundPool;
  /**
   * Maps a sound type (1 or 2) to the sample id that SoundPool.load returned for it.
   */
  private HashMap soundIds;
  /**
   * Maps a sound type to the stream id of its current pool playback; stopAll empties it.
   */
  private HashMap playingStreams;
  private MediaPlayer mediaPlayer;
  private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
    public void onPrepared(MediaPlayer mp)
    {
      mp.start();
    }
  };
  /**
   * On completion focus is given back and the player released, so the next playMedia starts from a
   * null mediaPlayer.
   */
  private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    public void onCompletion(MediaPlayer mp) {
      audioManager.abandonAudioFocus(focusListener);
      stopPlayback();
    }
  };
  AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
    // The three negative codes handled here are focus losses, and each one stops both the pool
    // streams and the MediaPlayer; focus gains match no case and do nothing.
    public void onAudioFocusChange(int focusChange) {
      switch (focusChange) {
      case -3:
        stopAll();
        break;
      case -1:
        stopAll();
        break;
      case -2:
        stopAll();
      }
    }
  };
  AudioManager audioManager;

  public SimiSoundPlayer(Context context)
  {
    this.context = context;
    // The pool allows up to six streams at once.
    this.soundPool = new SoundPool(6, 3, 0);
    this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
      {
      }
    });
    this.audioManager = ((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE));

    this.playingStreams = new HashMap();

    this.soundIds = new HashMap();
    // Loading is asynchronous, so a playSound call made before a sample has loaded can get stream
    // id 0, and that id is then not recorded.
    this.soundIds.put(Integer.valueOf(1), Integer.valueOf(this.soundPool.load(this.context, R.raw.vc_0_0_1_simi_begin_speak_sound, 0)));
    this.soundIds.put(Integer.valueOf(2), Integer.valueOf(this.soundPool.load(this.context, R.raw.vc_0_0_1_simi_end_speak_sound, 0)));
  }

  private Uri getResourceUri(int resourceId)
  {
    return Uri
      .parse("android.resource://" + 
      this.context
      .getPackageName() + 
      "/" + resourceId);
  }

  private void loadSounds() {
    this.soundIds.put(Integer.valueOf(1), Integer.valueOf(this.soundPool.load(this.context, R.raw.vc_0_0_1_simi_begin_speak_sound, 0)));
    this.soundIds.put(Integer.valueOf(2), Integer.valueOf(this.soundPool.load(this.context, R.raw.vc_0_0_1_simi_end_speak_sound, 0)));
  }

  private void abandonFailedPlayback() {
    stopPlayback();
    this.audioManager.abandonAudioFocus(this.focusListener);
  }

  private void releasePlayer() {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  public final void stopAll()
  {
    if (this.playingStreams.containsKey(Integer.valueOf(1))) {
      this.soundPool.stop(((Integer)this.playingStreams.get(Integer.valueOf(1))).intValue());
    }

    if (this.playingStreams.containsKey(Integer.valueOf(2))) {
      this.soundPool.stop(((Integer)this.playingStreams.get(Integer.valueOf(2))).intValue());
    }

    // Clearing after stopping keeps a later stopAll from stopping stale stream ids; audio focus is
    // kept.
    this.playingStreams.clear();

    stopPlayback();
  }

  public final void playMedia(int soundType)
  {
    // Here soundType is used directly as a resource id for the URI, not as one of the pool type
    // codes.
    if (this.audioManager
      .requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      stopAll();
      try
      {
        // prepare() is synchronous, so the player is prepared by the time this block ends.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setDataSource(this.context, getResourceUri(soundType));
        this.mediaPlayer.prepare();
        this.mediaPlayer
          .setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
      } catch (IllegalArgumentException e) {
        // After a failure the player is released and audio focus is given back.
        e.printStackTrace();
        abandonFailedPlayback();
      } catch (SecurityException e) {
        e.printStackTrace();
        abandonFailedPlayback();
      } catch (IllegalStateException e) {
        e.printStackTrace();
        abandonFailedPlayback();
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
        abandonFailedPlayback();
      } catch (IOException e) {
        e.printStackTrace();
        abandonFailedPlayback();
      }
    }
  }

  public final void playSound(int soundType, float leftVolume, float rightVolume, int streamType, int loop, float rate)
  {
    // The short prompts ask for transient focus, while playMedia asks for lasting focus.
    if (this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      // Stopping everything first means the pool and the MediaPlayer never sound together.
      stopAll();

      switch (soundType)
      {
      case 1:
        if (this.playingStreams.containsKey(Integer.valueOf(1))) {
          this.soundPool.stop(((Integer)this.playingStreams.get(Integer.valueOf(1))).intValue());
          this.playingStreams.remove(Integer.valueOf(1));
        }

        // Plays at full volume on both sides with priority 0, no loop and normal rate; play
        // returns 0 on failure, so only a real stream id is stored for stopAll to stop later.
        int streamId = this.soundPool.play(((Integer)this.soundIds.get(Integer.valueOf(1))).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
        if (streamId != 0) {
          this.playingStreams.put(Integer.valueOf(1), Integer.valueOf(streamId));
        }
        break;
      case 2:
        if (this.playingStreams.containsKey(Integer.valueOf(2))) {
          this.soundPool.stop(((Integer)this.playingStreams.get(Integer.valueOf(2))).intValue());
          this.playingStreams.remove(Integer.valueOf(2));
        }

        streamId = this.soundPool.play(((Integer)this.soundIds.get(Integer.valueOf(2))).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
        if (streamId != 0)
          this.playingStreams.put(Integer.valueOf(2), Integer.valueOf(streamId));
      }
    }
  }

  public final void stopPlayback() {
    // The player is stopped only while playing, but reset and release run whenever one exists,
    // leaving mediaPlayer null.
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
    {
      this.mediaPlayer.stop();
    }
    if (this.mediaPlayer != null) {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  public static class SimiSoundType
  {
    /**
     * The codes 1 and 2 are the same keys used by soundIds, playingStreams and playSound.
     */
    private static int typeFirst = 1;
    private static int typeSecond = 2;
  }
}
