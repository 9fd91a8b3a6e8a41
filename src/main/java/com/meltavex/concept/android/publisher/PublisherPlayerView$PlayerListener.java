/*
 * Single-method callback that PublisherPlayerView$2$2 calls after a confirmed delete has cleared
 * the sound data.
 */
package com.meltavex.concept.android.publisher;

public abstract interface PublisherPlayerView$PlayerListener
{
  /**
   * 当语音删除后 会回调该方法
   */
  public abstract void onRecordDeleted();
}
