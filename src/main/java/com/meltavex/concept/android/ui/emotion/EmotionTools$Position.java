/*
 * Two private integer coordinates with no accessors or methods.
 */
package com.meltavex.concept.android.ui.emotion;

public class EmotionTools$Position
{
  private int x;
  private int y;
}
