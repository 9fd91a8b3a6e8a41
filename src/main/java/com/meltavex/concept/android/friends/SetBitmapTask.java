/*
 * Runnable posted by AvatarImageResponse that puts a loaded bitmap into that response's ImageView
 * when the Handler runs it.
 */
package com.meltavex.concept.android.friends;

import android.graphics.Bitmap;

class SetBitmapTask
  implements Runnable
{
  private Bitmap bitmap;
  private AvatarImageResponse outer;
  
  SetBitmapTask(AvatarImageResponse outer, Bitmap bitmap)
  {
    this.outer = outer;
    this.bitmap = bitmap;
  }
  
  @Override
  public void run()
  {
    this.outer.imageView.setImageBitmap(this.bitmap);
  }
}
