/*
 * Integer resource identifiers for the footer appear and disappear animations.
 */
package com.meltavex.concept.downloadprovider;

public final class R$anim
{
  public static final int footer_appear = 2130968582;
  public static final int footer_disappear = 2130968583;
}
