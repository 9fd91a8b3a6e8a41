/*
 * Integer resource identifiers for the ic_download_misc_file_type, ic_launcher and
 * ic_menu_desk_clock drawables.
 */
package com.meltavex.concept.downloadprovider;

public final class R$drawable
{
  public static final int ic_download_misc_file_type = 2130838117;
  public static final int ic_launcher = 2130838118;
  public static final int ic_menu_desk_clock = 2130838119;
}
