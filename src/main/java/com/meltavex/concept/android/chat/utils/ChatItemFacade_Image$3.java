/*
 * Describes a load request for a local image file. getPath returns the path given at construction,
 * no resource id is supplied, and isAllowDownload reports that the loader may not download it.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import com.meltavex.concept.android.img.ImageLoader.Request;

class ChatItemFacade_Image$3 extends ImageLoader.Request
{
  private String url;
  private ChatItemFacade_Image image;

  ChatItemFacade_Image$3(ChatItemFacade_Image image, String url)
  {
    this.url = url;
  }

  @Override
  public final int getType()
  {
    return 3;
  }

  @Override
  public final int getResId()
  {
    return 0;
  }

  @Override
  public final String getPath()
  {
    return url;
  }

  @Override
  public final boolean isAllowDownload()
  {
    return false;
  }
}
