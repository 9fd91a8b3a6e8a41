/*
 * Runnable that CommonAudioButton.resetState posts. It advances the owner's state to the next
 * animation frame, wrapping to 0 after the last one, and shows that frame; with four frames, state
 * 3 becomes 0.
 */
package com.meltavex.concept.android.ui.base;

class CommonAudioButton$1
  implements Runnable
{
  private CommonAudioButton owner;

  CommonAudioButton$1(CommonAudioButton button)
  {
    this.owner = button;
  }

  @Override
  public void run()
  {
    if (this.owner.state < CommonAudioButton.frames.length - 1)
      this.owner.state++;
    else
      this.owner.state = 0;
    if (CommonAudioButton.frames.length == 1)
      this.owner.state = 0;
    this.owner.setImageDrawable(CommonAudioButton.frames[this.owner.state]);
  }
}
