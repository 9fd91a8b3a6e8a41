/*
 * Exposes the luminance plane at the front of a camera YUV frame (dataWidth × dataHeight bytes,
 * row by row) as a ZXing LuminanceSource limited to a crop rectangle. getRow and getMatrix copy
 * bytes out of the shared array using the left/top offsets. crop returns a new source over the
 * same array with the offsets added. renderCroppedGreyscaleBitmap turns the rectangle into a
 * displayable greyscale bitmap.
 */
package com.meltavex.concept.android.barcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data,
 * with the option to crop to a rectangle within the full data.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

  private final byte[] yuvData;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  public PlanarYUVLuminanceSource(byte[] yuvData,
                                  int dataWidth,
                                  int dataHeight,
                                  int left,
                                  int top,
                                  int width,
                                  int height) {
    super(width, height);
    // Rejects a rectangle whose right or bottom edge passes the frame, e.g. left 100 with width
    // 600 against dataWidth 640.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.yuvData = yuvData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

   private int getDataWidth() {
    return dataWidth;
  }

   private int getDataHeight() {
    return dataHeight;
  }

  @Override
  public byte[] getRow(int y, byte[] luminances) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    final int width = getWidth();
    // A caller's buffer is reused when it holds at least one row; otherwise a new one is returned.
    if (luminances == null || luminances.length < width) {
      luminances = new byte[width];
    }
    // Example: top 10, left 20, dataWidth 640 and y 2 give (2+10)*640+20 = 7700.
    int offset = (y + this.top) * dataWidth + this.left;
    System.arraycopy(yuvData, offset, luminances, 0, width);
    return luminances;
  }

  @Override
  public byte[] getMatrix() {
    final int width = getWidth();
    final int height = getHeight();
    byte[] matrix;
    if (width == dataWidth && height == dataHeight) {
      // An uncropped source returns the frame array itself, not a copy.
      matrix = yuvData;
    } else {
      final int area = width * height;
      matrix = new byte[area];
      int into = 0;
      int from = top * dataWidth + left;
      // Full-width rows are contiguous in the frame, so one copy covers the whole area.
      if (width == dataWidth) {
        System.arraycopy(yuvData, from, matrix, 0, area);
      } else {
        // copy row by row
        for (int y = 0; y < height; y++) {
          System.arraycopy(yuvData, from, matrix, into, width);
          from += dataWidth;
          into += width;
        }
      }
    }
    return matrix;
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }

  @Override
  public LuminanceSource crop(int left, int top, int width, int height) {
    // The new offsets are relative to this crop, so cropping twice adds both offsets.
    return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
        this.left + left, this.top + top, width, height);
  }

  /**
   * Renders the cropped luminance data as an opaque greyscale bitmap.
   *
   * @return Bitmap of the cropped image data
   */
  public Bitmap renderCroppedGreyscaleBitmap() {
    final int width = getWidth();
    final int height = getHeight();
    final int[] pixels = new int[width * height];
    final byte[] yuv = yuvData;
    int inputOffset = top * dataWidth + left;

    for (int y = 0, outputOffset = 0; y < height; y++, outputOffset += width, inputOffset += dataWidth) {
      for (int x = 0; x < width; x++) {
        final int grey = yuv[inputOffset + x] & 0xff;
        // Multiplying by 0x010101 copies the grey byte into red, green and blue; grey 0x80 becomes
        // opaque 0xFF808080.
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
      }
    }

    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

}
