/*
 * Holds the integer resource identifier of the Theme_Translucent style.
 */
package com.meltavex.concept.downloadprovider;

public final class R$style
{
  public static final int Theme_Translucent = 2131230722;
}
