/*
 * Audio button whose idle image and animation frames are loaded once, into static fields, when the
 * class initialises. setState(1) shows the idle drawable and setState(2) the first frame, while
 * other modes leave the image unchanged. resetState posts CommonAudioButton$1 to the view's queue
 * to step one frame.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

public class CommonAudioButton extends BaseAudioButton
{
  /**
   * Requires RenrenApplication.instance to be set before this class is first loaded.
   */
  private static Drawable defaultDrawable = RenrenApplication.instance.getResources().getDrawable(R.drawable.feed_btn_big_voice_speaking);
  /**
   * One frame array shared by every instance; CommonAudioButton$1 indexes it by the owner's state.
   */
  static Drawable[] frames = AudioButtonDrawableFactory.getInstance().getDrawables(AudioButtonDrawableFactory.DrawableType.AudioNormal);
  private String label;

  public CommonAudioButton(Context context)
  {
    super(context);
  }

  public CommonAudioButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Only the XML constructor starts with the idle image; the single-argument constructor sets
    // none.
    setState(1);
  }

  @Override
  protected final void resetState()
  {
    post(new CommonAudioButton$1(this));
  }

  @Override
  protected final void setState(int mode)
  {
    switch (mode)
    {
    case 1:
      setImageDrawable(defaultDrawable);
      break;
    case 2:
      setImageDrawable(frames[0]);
      break;
    default:
      break;
    }
  }
}
