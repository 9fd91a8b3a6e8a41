/*
 * Wraps one decoded Gif and steps through its frames, drawing each one into a single reusable
 * ARGB_8888 bitmap of the Gif's size. frameIndex holds the frame drawn last and nextFrame holds
 * the one after it, wrapping to 0 after the last frame. getDelay then gives the drawn frame's
 * display time, raised to at least 100.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.meltavex.concept.android.utils.gif.Gif;

public class GifEmotionPool$GifNode {
    private static String TAG = "GifNode";
    private Bitmap bitmap;
    private int delay;
    private int frameIndex;
    private Gif gif;
    private int height;
    private int nextFrame;
    private GifEmotionPool pool;
    private Rect srcRect;
    private Rect dstRect;
    private boolean started = false;
    private int width;

    public GifEmotionPool$GifNode(GifEmotionPool gifEmotionPool, Gif gif){
      this.gif = gif;
      this.nextFrame = 0;
      this.width = this.gif.getWidth();
      this.height = this.gif.getHeight();
      String tempString = "width  " + width + " height " + height;
      // Both rects cover the whole Gif, so each frame is drawn at its own size, unscaled.
      this.srcRect = new Rect(0, 0, this.width, this.height);
      this.dstRect = new Rect(0, 0, this.width, this.height);
    }

    private boolean advanceFrame() {
      boolean b = false;
      if (gif != null) {
	      if (this.bitmap == null)
	      {
	        if ((this.width > 0) && (this.height > 0))
	          this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
	      }
	
	      this.frameIndex = this.nextFrame;
	      // Example: with 3 frames, successive draws show frames 0, 1, 2, 0, 1 and so on.
	      this.nextFrame = (1 + this.nextFrame);
	      if (this.nextFrame >= this.gif.getFrameCount())
	        this.nextFrame = 0;
	      this.gif.seekFrame(this.frameIndex);
	      this.gif.drawFrame(this.bitmap, false, this.srcRect, this.dstRect);
	      this.delay = this.gif.getFrameDelay(this.frameIndex);
	      // A frame delay of 0 or 40 becomes 100, so no frame is shown for less than that.
	      if (this.delay < 100)
	        this.delay = 100;
	      b = true;
	    }
      return b;
    }

    public final int getDelay() {
      return this.delay;
    }

    public final int getFrameCount() {
      return this.gif.getFrameCount();
    }

    public final int getFrameIndex() {
      return this.frameIndex;
    }

    // Renders the next frame only when the requested index is the current one
    public final Bitmap getFrame(boolean paramBoolean, int requestedIndex) {
      // frameIndex starts at 0, so a first call with 0 draws frame 0. A caller that passes the
      // value from getFrameIndex advances one frame per call. Any other index just returns the
      // last bitmap, which is null before the first draw.
      if ((requestedIndex == this.frameIndex) && (this.gif != null))
      {
          if (this.bitmap == null)
          {
              if ((this.width > 0) && (this.height > 0))
                  this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
          }

          this.frameIndex = this.nextFrame;
          this.nextFrame = (1 + this.nextFrame);
          if (this.nextFrame >= this.gif.getFrameCount())
              this.nextFrame = 0;
          this.gif.seekFrame(this.frameIndex);
          this.gif.drawFrame(this.bitmap, false, this.srcRect, this.dstRect);
          this.delay = this.gif.getFrameDelay(this.frameIndex);
          if (this.delay < 100)
              this.delay = 100;
      }
      return this.bitmap;
    }
}
