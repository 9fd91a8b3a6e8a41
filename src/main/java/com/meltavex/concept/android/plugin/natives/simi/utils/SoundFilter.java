/*
 * Base class for a chain of sample filters: settings and input samples pass down to a nested
 * filter when one is set, and only the innermost filter takes samples through writeSamples.
 * Subclasses supply writeSamples, processBuffer and processSamples. Once finishPutSamples marks
 * input as finished, putSamples and readSamples throw until reset clears the flag.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public abstract class SoundFilter
{
  private static final String TAG = "SoundFilter";
  private static String finishedMessage = "Putting Sample Process Finished.";
  private SoundFilter mNestedSoundFilter = null;
  /**
   * Defaults are 16000 Hz mono; setSampleRate and setChannels override them down the whole chain.
   */
  private int mSampleRate = 16000;
  private int mChannels = 1;
  private long mOffset = 0L;
  private boolean mPutDataFinished = false;
  private static int defaultChannels = 1;
  private static int defaultSampleRate = 16000;

  private void setOffset(long offset)
  {
    this.mOffset = offset;
  }

  private void setNestedSoundFilter(SoundFilter nestedSoundFilter) {
    this.mNestedSoundFilter = nestedSoundFilter;
  }

  private SoundFilter getNestedSoundFilter() {
    return this.mNestedSoundFilter;
  }

  private int getSampleRate() {
    return this.mSampleRate;
  }

  private int finishPutSamples(short[] samples, int offset, int count)
  {
    this.mPutDataFinished = true;
    return processSamples(samples, offset, count);
  }

  private int getChannels()
  {
    return this.mChannels;
  }

  protected abstract int processSamples(short[] samples, int offset, int count);

  protected abstract int processBuffer(short[] samples, int count);

  public void reset()
  {
    // Resets the nested filter and then detaches it, so after reset this filter writes samples
    // itself.
    if (this.mNestedSoundFilter != null) {
      this.mNestedSoundFilter.reset();
      this.mNestedSoundFilter = null;
    }
    this.mPutDataFinished = false;
  }

  public void flush()
  {
    if (this.mNestedSoundFilter != null)
      this.mNestedSoundFilter.flush();
  }

  public void setChannels(int channels)
  {
    this.mChannels = channels;
    if (this.mNestedSoundFilter != null)
      this.mNestedSoundFilter.setChannels(channels);
  }

  public void setSampleRate(int sampleRate)
  {
    this.mSampleRate = sampleRate;
    if (this.mNestedSoundFilter != null)
      this.mNestedSoundFilter.setSampleRate(sampleRate);
  }

  public final void putSamples(short[] samples, int offset, int count)
  {
    if (this.mPutDataFinished) {
      throw new IllegalStateException(finishedMessage);
    }

    // With no nested filter, a non-zero offset copies the range offset..offset+count, so
    // writeSamples always sees data from index 0; e.g. offset 4 and count 8 pass an 8-element
    // array. With offset 0 the caller's array is passed whole.
    if (this.mNestedSoundFilter != null) {
      this.mNestedSoundFilter.putSamples(samples, offset, count);
    }
    else
      writeSamples(offset == 0 ? samples : java.util.Arrays.copyOfRange(samples, offset, offset + count), count);
  }

  public final int readSamples(short[] samples, int offset, int count)
  {
    if (this.mPutDataFinished) {
      throw new IllegalStateException(finishedMessage);
    }

    if (offset == 0) {
      return processBuffer(samples, count);
    }
    // For a non-zero offset the filter reads into a scratch buffer, then copies the read count
    // clamped to 0..count; e.g. offset 5, count 10 and a return of 7 fill samples[5..11], while a
    // negative return copies nothing but is still returned.
    short[] buffer = new short[count];
    int read = processBuffer(buffer, count);
    System.arraycopy(buffer, 0, samples, offset, Math.max(0, Math.min(read, count)));
    return read;
  }

  protected abstract void writeSamples(short[] samples, int count);

  public String toString()
  {
    return 
      "SoundFilter [mNestedSoundFilter=" + this.mNestedSoundFilter + ", mSampleRate=" + this.mSampleRate + ", mChannels=" + this.mChannels + ", mOffset=" + this.mOffset
      + ", mPutDataFinished=" + this.mPutDataFinished + "]";
  }
}
