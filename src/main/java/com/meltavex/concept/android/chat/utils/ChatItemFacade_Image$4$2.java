package com.meltavex.concept.android.chat.utils;

class ChatItemFacade_Image$4$2 implements Runnable
{
  private ChatItemFacade_Image$4 owner;

  ChatItemFacade_Image$4$2(ChatItemFacade_Image$4 owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Retries with the big image URL, unless the view has since been rebound to another image. An
    // empty URL leaves the view unchanged.
    if (!this.owner.tag5.equals(this.owner.imageView.getTag()))
      return;
    this.owner.outer.showImage(this.owner.imageView, this.owner.fallbackTag);
  }
}
