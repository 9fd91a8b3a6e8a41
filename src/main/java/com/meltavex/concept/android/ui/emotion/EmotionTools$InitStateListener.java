/*
 * Callback that loadEmotions fires, through weak references, after reading the table.
 */
package com.meltavex.concept.android.ui.emotion;

public abstract interface EmotionTools$InitStateListener
{
  public abstract void onInitFinished();
}
