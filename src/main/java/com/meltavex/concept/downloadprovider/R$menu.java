/*
 * Holds the integer resource identifier of the download_ui_menu menu.
 */
package com.meltavex.concept.downloadprovider;

public final class R$menu
{
  public static final int download_ui_menu = 2131623936;
}
