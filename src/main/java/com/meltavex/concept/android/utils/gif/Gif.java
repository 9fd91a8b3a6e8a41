/*
 * Decodes a GIF byte stream into a list of full-size ARGB frames with their delays, so playback
 * only has to pick a frame and draw it. decode walks the blocks in order using a read cursor (buf,
 * pos, end) that u8, u16, colorTable and subBlocks share. A graphic control extension sets the
 * delay, transparency and disposal for the next image only. Each image is LZW-decoded, laid out by
 * rowOrder and painted onto a canvas that persists across images, and a copy of that canvas
 * becomes the frame. seekFrame sets the index that drawFrame later renders.
 */
package com.meltavex.concept.android.utils.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A decoded GIF animation: every frame composited to full size (with the disposal rules) when the
 * file is read, the current frame chosen by seekFrame and drawn by drawFrame. A file that can't be
 * read or decoded gives a Gif of zero frames and size 0.
 */
public class Gif {
    private int width;
    private int height;
    /**
     * Each entry holds width*height ARGB pixels, row-major, already composited over earlier
     * frames; delays holds the matching delay at the same index.
     */
    private final ArrayList<int[]> frames = new ArrayList<int[]>();
    private final ArrayList<Integer> delays = new ArrayList<Integer>();
    /**
     * Index of the frame drawFrame renders; it starts at 0 and only seekFrame changes it, always
     * to a valid index.
     */
    private int current;
    private final Paint paint = new Paint();

    public Gif(byte[] data, int offset, int length) {
        decode(data, offset, length);
    }

    public Gif(String path) {
        byte[] data = null;
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0;) {
                    out.write(b, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // an unreadable file gives an empty Gif
        }
        // If opening or reading fails, data stays null, so width, height and the frame list stay
        // empty.
        if (data != null) {
            decode(data, 0, data.length);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** The delay of a frame in milliseconds (100 when the file gives none). */
    public int getFrameDelay(int index) {
        if (index < 0 || index >= delays.size()) {
            return 100;
        }
        // decode stores 0 for a frame that had no control extension, and that 0 becomes 100 here.
        int d = delays.get(index);
        return d <= 0 ? 100 : d;
    }

    public void seekFrame(int index) {
        if (index >= 0 && index < frames.size()) {
            current = index;
        }
    }

    /**
     * Draws the current frame's src part (the whole frame when null) into the dst part of bitmap
     * (all of it when null), scaled, with bitmap filtering when filter is set.
     */
    public void drawFrame(Bitmap bitmap, boolean filter, Rect src, Rect dst) {
        if (bitmap == null || frames.isEmpty()) {
            return;
        }
        // A new bitmap is built from the pixel array on every call and recycled at the end, so no
        // frame bitmap outlives the draw.
        Bitmap frame = Bitmap.createBitmap(frames.get(current), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect to = dst != null ? dst : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Clipping before the CLEAR fill erases only the target part, so transparent frame pixels
        // show nothing of the previous draw and the rest of bitmap is untouched.
        canvas.clipRect(to);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(frame, src, to, paint);
        frame.recycle();
    }

    // ---- decoder ----

    private byte[] buf;
    /**
     * pos is the read cursor and end the exclusive limit, both absolute indexes into buf; they are
     * only meaningful during decode.
     */
    private int pos;
    private int end;

    private int u8() {
        // Past end it yields 0 instead of throwing, so a truncated file reads as zeros and the
        // loops that test pos < end stop.
        return pos < end ? buf[pos++] & 0xff : 0;
    }

    private int u16() {
        // Little-endian, as GIF stores 16-bit fields: bytes 0x40 0x01 give 320.
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int size) {
        // Always 256 entries, so any 8-bit pixel index is in range even when the file's table is
        // smaller; missing entries stay 0, fully transparent.
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    private byte[] subBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        // Each sub-block is a length byte followed by that many bytes; a length of 0 ends the
        // sequence, and k clamps a block cut off by the end of the data.
        while (pos < end && (n = u8()) > 0) {
            int k = Math.min(n, end - pos);
            out.write(buf, pos, k);
            pos += k;
        }
        return out.toByteArray();
    }

    private void decode(byte[] data, int offset, int length) {
        buf = data;
        pos = offset;
        end = Math.min(data.length, offset + length);
        try {
            // 13 bytes covers the header plus the logical screen descriptor read below; "GIF" is
            // the signature.
            if (end - pos < 13 || data[pos] != 'G' || data[pos + 1] != 'I' || data[pos + 2] != 'F') {
                return;
            }
            // Skips the 3-byte signature and the 3-byte version.
            pos += 6;
            width = u16();
            height = u16();
            int flags = u8();
            int background = u8();
            u8();
            // The low three bits give the table size as 2 << n: n = 7 gives 256 entries, n = 0
            // gives 2.
            int[] globalTable = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : null;
            int[] canvas = new int[width * height];
            int[] previous = null;
            int delay = 0;
            int transparent = -1;
            int disposal = 0;
            while (pos < end) {
                int block = u8();
                if (block == 0x3b) {
                    break;
                } else if (block == 0x21) {
                    int label = u8();
                    if (label == 0xf9) {
                        u8();
                        int gce = u8();
                        // The delay is stored in hundredths of a second, so times 10 gives
                        // milliseconds: 5 becomes 50.
                        delay = u16() * 10;
                        int t = u8();
                        u8();
                        // Bits 2 to 4 of the packed byte are the disposal method; bit 0 says
                        // whether t is a transparent index.
                        disposal = (gce >> 2) & 7;
                        transparent = (gce & 1) != 0 ? t : -1;
                    } else {
                        // Any other extension is skipped whole.
                        subBlocks();
                    }
                } else if (block == 0x2c) {
                    int fx = u16();
                    int fy = u16();
                    int fw = u16();
                    int fh = u16();
                    int fflags = u8();
                    int[] table = (fflags & 0x80) != 0 ? colorTable(2 << (fflags & 7)) : globalTable;
                    boolean interlaced = (fflags & 0x40) != 0;
                    int minCode = u8();
                    byte[] pixels = lzw(subBlocks(), minCode, fw * fh);
                    if (table == null) {
                        table = new int[256];
                    }
                    // Disposal 3 restores the canvas as it was before this image, so it is copied
                    // before drawing.
                    if (disposal == 3) {
                        previous = canvas.clone();
                    }
                    // rows maps the r-th decoded row to its row within the image; they differ only
                    // for interlaced images.
                    int[] rows = rowOrder(fh, interlaced);
                    for (int r = 0; r < fh; r++) {
                        int y = fy + rows[r];
                        // Rows and columns that fall outside the logical screen are clipped.
                        if (y >= height) {
                            continue;
                        }
                        for (int x = 0; x < fw; x++) {
                            int cx = fx + x;
                            if (cx >= width) {
                                break;
                            }
                            int index = pixels[r * fw + x] & 0xff;
                            // Transparent pixels leave the canvas as earlier images left it.
                            if (index != transparent) {
                                canvas[y * width + cx] = table[index];
                            }
                        }
                    }
                    // The copy is taken before disposal runs, so the stored frame shows this image
                    // and disposal only changes what the next image is drawn onto.
                    frames.add(canvas.clone());
                    delays.add(delay);
                    if (disposal == 2) {
                        // Disposal 2 clears the image's rectangle to the background color, or to 0
                        // when a transparent index was set or there is no global table.
                        int fill = transparent >= 0 || globalTable == null ? 0 : globalTable[background];
                        for (int y = fy; y < Math.min(height, fy + fh); y++) {
                            Arrays.fill(canvas, y * width + fx, y * width + Math.min(width, fx + fw), fill);
                        }
                    } else if (disposal == 3 && previous != null) {
                        canvas = previous;
                    }
                    // The control extension applies to one image only, so its values reset before
                    // the next block.
                    delay = 0;
                    transparent = -1;
                    disposal = 0;
                } else {
                    break;
                }
            }
        } catch (RuntimeException e) {
            // a broken file keeps the frames decoded so far
        } finally {
            buf = null;
        }
    }

    private static int[] rowOrder(int h, boolean interlaced) {
        int[] rows = new int[h];
        if (!interlaced) {
            for (int i = 0; i < h; i++) {
                rows[i] = i;
            }
            return rows;
        }
        // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1; for h = 5, rows is {0, 4, 2, 1, 3}.
        int i = 0;
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            for (int y = starts[pass]; y < h; y += steps[pass]) {
                rows[i++] = y;
            }
        }
        return rows;
    }

    /** LZW-decodes the image data into count color indexes. */
    private static byte[] lzw(byte[] data, int minCode, int count) {
        byte[] out = new byte[count];
        // For minCode 8, clear is 256, eoi is 257 and the first new code is 258, read at 9 bits.
        int clear = 1 << minCode;
        int eoi = clear + 1;
        // Codes never exceed 12 bits, so the table has 4096 slots; each code past eoi is a prefix
        // code plus one suffix byte.
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // A string unwinds from its last byte to its first, so it is pushed here and then popped
        // into out.
        byte[] stack = new byte[4097];
        int codeSize = minCode + 1;
        int next = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int n = 0;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int p = 0;
        while (n < count) {
            // Codes are packed least significant bit first, so each new byte goes above the bits
            // still held in datum.
            while (bits < codeSize) {
                if (p >= data.length) {
                    // Running out of data returns what was decoded so far; the rest of out stays
                    // 0.
                    return out;
                }
                datum |= (data[p++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCode + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == eoi) {
                break;
            }
            // The first code after a clear is a single color index and adds no table entry.
            if (old == -1) {
                out[n++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in = code;
            int top = 0;
            // A code not yet in the table can only be the one about to be added: the previous
            // string plus its own first byte. So that byte is pushed and the previous code is
            // walked.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            // first is the string's first byte, which becomes the suffix of the new entry old plus
            // first.
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                // The code width grows when next reaches a power of two (from 9 to 10 bits at 512,
                // for example) and stays at 12 once the table is full.
                if ((next & ((1 << codeSize) - 1)) == 0 && next < 4096) {
                    codeSize++;
                }
            }
            old = in;
            // n < count stops writing once the image's pixel count is reached.
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
