/*
 * Wraps a native LAME encoder whose flags handle is created in the constructor and passed to every
 * native call. The public methods set the input sample rate and channel count, encode left and
 * right buffers into an MP3 buffer, flush remaining output and copy out an ID3v2 tag. The private
 * ID3 setters skip null or empty text. computeDurationMs derives a clamped duration from the frame
 * size, frame count and sample rate.
 */
package com.meltavex.mobile.android.music.ugc.codec;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.Methods;

public class MP3Encoder
{
  /**
   * The native flags handle from createLameGlobalFlags, which close frees in release.
   */
  private long lameFlags = 0L;

  static
  {
    System.loadLibrary("Lame");
  }

  public MP3Encoder()
  {
    this.lameFlags = createLameGlobalFlags();
  }

  private native void close(long flags);

  private native long createLameGlobalFlags();

  private native int encode(long flags, byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3Buffer, int mp3BufferSize);

  private native int flush(long flags, byte[] mp3Buffer, int size);

  private native int getFrameNum(long flags);

  private native int getFrameSize(long flags);

  private native int getId3V2Tag(long flags, byte[] buffer, int size);

  private native int getInSampleRate(long flags);

  private native int getNumChannels(long flags);

  private native void id3tagAddV2(long flags);

  private native void id3tagInit(long flags);

  private native int id3tagSetAlbum(long flags, String album);

  private native int id3tagSetAlbumart(long flags, byte[] image, int size);

  private native void id3tagSetArtist(long flags, String artist);

  private native int id3tagSetTextInfoLatin1(long flags, String id, String text);

  private native void id3tagSetTitle(long flags, String title);

  private native int setInSampleRate(long flags, int sampleRate);

  private native int setNumChannels(long flags, int channels);

  private native void setWriteId3TagAutomatic(long flags, int enabled);

  private void release()
  {
    close(this.lameFlags);
  }

  private void setAlbum(String album)
  {
    // Null or empty text is skipped, leaving that tag field unset.
    if (!TextUtils.isEmpty(album))
      id3tagSetAlbum(this.lameFlags, album);
  }

  private int setAlbumArt(byte[] image)
  {
    // A null image throws NullPointerException when image.length is read, before any native call.
    return id3tagSetAlbumart(this.lameFlags, image, image.length);
  }

  private void initId3Tag()
  {
    // The tag is initialized first, then version 2 is added.
    id3tagInit(this.lameFlags);
    id3tagAddV2(this.lameFlags);
  }

  private void setArtist(String artist)
  {
    if (!TextUtils.isEmpty(artist))
      id3tagSetArtist(this.lameFlags, artist);
  }

  private int getChannelCount()
  {
    return getNumChannels(this.lameFlags);
  }

  private void setTitle(String title)
  {
    if (!TextUtils.isEmpty(title))
      id3tagSetTitle(this.lameFlags, title);
  }

  private int getSampleRate()
  {
    return getInSampleRate(this.lameFlags);
  }

  /** 时长（毫秒），限制在1000到60000之间；采样率为0时返回0 */
  private int computeDurationMs()
  {
    // Example: frameSize 1152, frameNum 100 and sampleRate 44100 give 115200000/44100 ≈ 2612 ms. A
    // frameNum of 10 gives 261, which is raised to 1000, and any result above 60000 is capped.
    int durationMs = 1000;
    int sampleRate = getInSampleRate(this.lameFlags);
    int frameSize = getFrameSize(this.lameFlags);
    int frameNum = getFrameNum(this.lameFlags);
    if (sampleRate == 0)
    {
      durationMs = 0;
    }
    else
    {
      int rounded = Math.round((float) frameSize * frameNum * 1000.0F / sampleRate);
      if (rounded >= 1000)
        durationMs = rounded > 60000 ? 60000 : rounded;
    }

      return durationMs;

  }

  public final int setChannels(int channels)
  {
    return setNumChannels(this.lameFlags, channels);
  }

  public final int getId3V2Tag(byte[] buffer)
  {
    return getId3V2Tag(this.lameFlags, buffer, buffer.length);
  }

  public final int flushEncoder(byte[] buffer, int size)
  {
    return flush(this.lameFlags, buffer, size);
  }

  public final int encodeFrame(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3Buffer, int mp3BufferSize)
  {
    // Logs the handle value before encoding; the encode result is returned unchanged.
    Methods.ignoreMessage("mLameGlobalFlags:" + this.lameFlags);
    return encode(this.lameFlags, bufferLeft, bufferRight, samples, mp3Buffer, mp3BufferSize);
  }

  public final int setSampleRate(int sampleRate)
  {
    return setInSampleRate(this.lameFlags, sampleRate);
  }
}
