/*
 * Decodes a small two-frame GIF held in memory with Gif and checks its size, frame count,
 * per-frame delays and the pixels of each frame drawn into a bitmap. It also checks the frame
 * counts given by unreadable bytes and a missing file.
 */
package com.meltavex.concept.android.utils.gif;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** GIF emotions are decoded frame by frame, later frames drawn over earlier ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {
    /** 2x2, two frames (100 ms, 200 ms); frame 2 leaves its transparent pixels to frame 1. */
    private static final byte[] TWO_FRAMES = {71, 73, 70, 56, 57, 97, 2, 0, 2, 0, -127, 0, 0, -1, 0, 0, 0, -1, 0,
            0, 0, -1, -1, -1, -1, 33, -7, 4, 0, 10, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 4, 4, 67, 113, 5, 0,
            33, -7, 4, 1, 20, 0, 3, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 4, 28, -59, 17, 5, 0, 59};

    /**
     * Seeks to the frame, draws it into a new 2x2 ARGB bitmap matching the GIF's size, and returns
     * the pixels row by row: (0,0), (1,0), (0,1), (1,1).
     */
    private static int[] pixels(Gif gif, int frame) {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        gif.seekFrame(frame);
        gif.drawFrame(bitmap, false, null, null);
        return new int[] {bitmap.getPixel(0, 0), bitmap.getPixel(1, 0), bitmap.getPixel(0, 1), bitmap.getPixel(1, 1)};
    }

    @Test
    public void framesAreCompositedWithTheirDelays() {
        // Offset 0 and the full length hand the whole array to the decoder.
        Gif gif = new Gif(TWO_FRAMES, 0, TWO_FRAMES.length);
        assertEquals(2, gif.getWidth());
        assertEquals(2, gif.getHeight());
        assertEquals(2, gif.getFrameCount());
        assertEquals(100, gif.getFrameDelay(0));
        assertEquals(200, gif.getFrameDelay(1));
        int[] first = pixels(gif, 0);
        assertEquals(Color.RED, first[0]);
        assertEquals(Color.GREEN, first[1]);
        assertEquals(Color.BLUE, first[2]);
        assertEquals(Color.WHITE, first[3]);
        // Positions 0 and 2 keep frame 1's red and blue while 1 and 3 change. A draw that cleared
        // the bitmap before frame 2 would lose the pixels that frame 2 leaves transparent.
        int[] second = pixels(gif, 1);
        assertEquals(Color.RED, second[0]);
        assertEquals(Color.BLUE, second[1]);
        assertEquals(Color.BLUE, second[2]);
        assertEquals(Color.RED, second[3]);
    }

    @Test
    public void brokenOrMissingDataGivesNoFrames() {
        // Three bytes that are not a GIF give zero frames rather than an exception.
        assertEquals(0, new Gif(new byte[] {1, 2, 3}, 0, 3).getFrameCount());
        // A path with no file behind it also gives zero frames.
        assertEquals(0, new Gif("/no/such/file.gif").getFrameCount());
        // a file cut after its first frame keeps that frame
        assertEquals(1, new Gif(TWO_FRAMES, 0, 52).getFrameCount());
    }
}
