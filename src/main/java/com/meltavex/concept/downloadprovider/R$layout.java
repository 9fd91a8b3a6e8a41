/*
 * Integer resource identifiers for five layouts: download_list, download_list_item,
 * list_group_header, main and status_bar_ongoing_event_progress_bar.
 */
package com.meltavex.concept.downloadprovider;

public final class R$layout
{
  public static final int download_list = 2130903077;
  public static final int download_list_item = 2130903078;
  public static final int list_group_header = 2130903151;
  public static final int main = 2130903156;
  public static final int status_bar_ongoing_event_progress_bar = 2130903223;
}
