/*
 * Decodes MP3 data through a native decoder whose handle hipDecodeInit creates in the constructor
 * and hipDecodeExit frees in release. decodeHeader must run first, because it sets metaData, and
 * decode reads the channel count from metaData. Each native call fills separate left and right
 * short buffers. interleave merges them into one array, which is queued while pendingSamples
 * counts its shorts. drainQueue then concatenates every queued array into one result. decode
 * drains after each frame, whereas samples decoded along with the header stay queued until the
 * next decode or drainPcm.
 */
package com.meltavex.mobile.android.music.ugc.codec;


import java.util.LinkedList;
import java.util.Queue;

public class MP3Decoder
{
  private static final int CHANNELS_STEREO = 2;
  private static final int HEADER_INFO_SIZE = 7;
  private static final int HEADER_VALID = 1;
  private static final int INDEX_BITRATE = 6;
  private static final int MODE_MONO = 1;
  private static final int MODE_UNKNOWN = 0;
  /**
   * The per-channel buffers get length*20 shorts; for example, a 417-byte frame gives 8340 slots
   * per channel.
   */
  private static final int SAMPLES_PER_FRAME_FACTOR = 20;
  private short[] leftBuffer = null;
  private MP3MetaData metaData = null;
  /**
   * The native decoder handle, passed to every native call.
   */
  private long nativeHandle = 0L;
  /**
   * Running total of shorts across all queued arrays; drainQueue uses it to size its result.
   */
  private int pendingSamples = 0;
  private Queue pcmQueue = new LinkedList();
  private short[] rightBuffer = null;

  static
  {
    System.loadLibrary("Lame");
  }

  public MP3Decoder()
  {
    this.nativeHandle = hipDecodeInit();
  }

  /** 解码帧 */
  private int decodeFrame(byte[] data, int length, short[] left, short[] right)
  {
    return hipDecode(this.nativeHandle, data, length, left, right);
  }

  /** 解码帧头 */
  private int decodeHeaderFrame(byte[] data, int length, short[] left, short[] right, int[] headerInfo)
  {
    return hipDecode1Header(this.nativeHandle, data, length, left, right, headerInfo);
  }

  /** 按声道数合并PCM数据，双声道时左右声道交错排列 */
  private static short[] interleave(int channels, short[] left, short[] right, int count)
  {
    // Mono copies the first count left samples. Stereo writes L,R pairs, so count 2 gives
    // [L0,R0,L1,R1]. Any other channel count, a null buffer or a too-short buffer returns null,
    // and mono with count 0 gives an empty array; callers queue neither.
    short[] result = null;
    if (channels == MODE_MONO)
    {
      if ((left != null) && (left.length >= count))
      {
        result = new short[count];
        System.arraycopy(left, 0, result, 0, count);
      }
    }
    else if ((channels == CHANNELS_STEREO) && (left != null) && (right != null) && (count > 0) && (left.length >= count) && (right.length >= count))
    {
      int total = count * 2;
      result = new short[total];
      for (int i = 0; i < total; i += 2)
      {
        result[i] = left[(i / 2)];
        result[(i + 1)] = right[(i / 2)];
      }
    }
    return result;
  }
  /** 获取未处理的样本数 */
  private int getPendingSampleCount()
  {
    return this.pendingSamples;
  }

  /** 取出队列中的全部PCM数据并合并为一个数组 */
  private short[] drainQueue()
  {
    // Chunks are copied in FIFO order, and the dst<total bound stops writes past the array. With
    // nothing pending, the result is null.
    int total = this.pendingSamples;
    short[] result;
    if (total > 0)
    {
      result = new short[total];
      int offset = 0;
      while (this.pcmQueue.size() > 0)
      {
        short[] chunk = (short[]) this.pcmQueue.poll();
        if ((chunk != null) && (chunk.length > 0))
        {
          int length = chunk.length;
          int src = 0;
          for (int dst = offset; dst < total && src < length; dst++, src++)
            result[dst] = chunk[src];
          offset += length;
        }
      }
      // Reset only after the queue has been fully polled, so the next batch counts from zero.
      this.pendingSamples = 0;
    }
    else
    {
      result = null;
    }
    return result;
  }

  private native int hipDecode(long handle, byte[] data, int length, short[] left, short[] right);

  private native int hipDecode1Header(long handle, byte[] data, int length, short[] left, short[] right, int[] headerInfo);

  private native int hipDecodeExit(long handle);

  private native long hipDecodeInit();

  public final MP3MetaData decodeHeader(byte[] data, int length)
  {
    MP3MetaData result = null;
    // Data shorter than length is rejected; null data, an empty array or a zero length returns
    // null without decoding.
    if ((data != null) && (data.length < length))
      throw new IllegalArgumentException();
    if ((data != null) && (data.length != 0) && (length != 0))
    {
      // The buffers are allocated only when null, so they keep the size set by the first call.
      if (this.leftBuffer == null)
        this.leftBuffer = new short[length * SAMPLES_PER_FRAME_FACTOR];
      if (this.rightBuffer == null)
        this.rightBuffer = new short[length * SAMPLES_PER_FRAME_FACTOR];
      int[] headerInfo = new int[7];
      int decoded = decodeHeaderFrame(data, length, this.leftBuffer, this.rightBuffer, headerInfo);
      if (decoded < 0)
        throw new IllegalStateException("decodeHeader MP3 Decoder Error!");
      // metaData is replaced only when headerInfo[0] equals HEADER_VALID; otherwise the previous
      // metadata, possibly null, is returned.
      if (headerInfo[0] == HEADER_VALID)
      {
        this.metaData = new MP3MetaData(headerInfo[2], headerInfo[6], headerInfo[1]);
        // Samples decoded along with the header are queued but not drained here.
        if (decoded > 0)
        {
          short[] samples = interleave(this.metaData.getChannels(), this.leftBuffer, this.rightBuffer, decoded);
          if ((samples != null) && (samples.length > 0))
          {
            this.pcmQueue.offer(samples);
            this.pendingSamples += samples.length;
          }
        }
      }
      result = this.metaData;
    }
    return result;
  }

  public final void release()
  {
    // Clears queued PCM and the buffers, then frees the native decoder state.
    this.pendingSamples = MODE_UNKNOWN;
    this.pcmQueue.clear();
    this.leftBuffer = null;
    this.rightBuffer = null;
    hipDecodeExit(this.nativeHandle);
  }

  public final short[] drainPcm()
  {
    return drainQueue();
  }

  public final short[] decode(byte[] data, int length)
  {
    short[] result = null;
    if ((data != null) && (data.length < length))
      throw new IllegalArgumentException();
    if ((data != null) && (data.length != 0) && (length != 0))
    {
      // The buffers grow when a larger frame arrives but never shrink.
      int bufferSize = length * SAMPLES_PER_FRAME_FACTOR;

      if (this.leftBuffer == null)
        this.leftBuffer = new short[bufferSize];

      if (this.leftBuffer.length < bufferSize)
      {
        this.leftBuffer = null;
        this.leftBuffer = new short[bufferSize];
      }
      if (this.rightBuffer == null)
        this.rightBuffer = new short[bufferSize];
      if (this.rightBuffer.length < bufferSize)
      {
        this.rightBuffer = null;
        this.rightBuffer = new short[bufferSize];
      }
      int decoded = decodeFrame(data, length, this.leftBuffer, this.rightBuffer);

      if (decoded < 0)
        throw new IllegalStateException("decode MP3 Decoder Error!");
      if (decoded > 0)
      {
        // Needs metaData from an earlier decodeHeader; its channel count decides whether
        // interleave produces mono or paired stereo data.
        short[] samples = interleave(this.metaData.getChannels(), this.leftBuffer, this.rightBuffer, decoded);
        if ((samples != null) && (samples.length > 0))
        {
          this.pcmQueue.offer(samples);
          this.pendingSamples += samples.length;
        }
      }
      // Drains everything queued, including samples left over from decodeHeader, so one call can
      // return more than one frame's PCM.
      result = drainQueue();
    }
    return result;
  }
}
