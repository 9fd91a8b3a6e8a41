/*
 * Negative-button handler for the delete confirmation dialog; its constructor and its onClick both
 * do nothing.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class PublisherPlayerView$2$1
  implements View.OnClickListener
{
  private PublisherPlayerView$2 owner;
  
  PublisherPlayerView$2$1(PublisherPlayerView$2 deleteListener) {}
  
  @Override
  public void onClick(View view) {}
}
