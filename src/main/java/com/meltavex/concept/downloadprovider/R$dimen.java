/*
 * Holds the integer resource identifier for the checkmark_area dimension.
 */
package com.meltavex.concept.downloadprovider;

public final class R$dimen
{
  public static final int checkmark_area = 2131361796;
}
