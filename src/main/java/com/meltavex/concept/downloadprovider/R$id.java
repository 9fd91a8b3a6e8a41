/*
 * Integer identifiers for the views and menu items used by the download provider's layouts and
 * menu.
 */
package com.meltavex.concept.downloadprovider;

public final class R$id
{
  /**
   * These two share names with constants in R$string but hold different values, so the enclosing
   * class decides whether a name means a menu item id or a text.
   */
  public static final int download_menu_sort_by_size = 2131495027;
  public static final int download_menu_sort_by_date = 2131495028;
  public static final int url_input_edittext = 2131493220;
  public static final int start_download_button = 2131493221;
  public static final int show_download_list_button = 2131493222;
  public static final int title = 2131493068;
  public static final int empty = 2131493111;
  public static final int date_ordered_list = 2131493109;
  public static final int size_ordered_list = 2131493110;
  public static final int selection_menu = 2131493112;
  public static final int selection_delete = 2131493113;
  public static final int deselect_all = 2131493114;
  public static final int download_checkbox = 2131493115;
  public static final int download_icon = 2131493116;
  /**
   * download_title and, below, deselect_all also exist in R$string with other values.
   */
  public static final int download_title = 2131493117;
  public static final int download_progress = 2131493118;
  public static final int last_modified_date = 2131493119;
  public static final int status_text = 2131493120;
  public static final int size_text = 2131493121;
  /**
   * Values do not follow declaration order, but each constant here is distinct, so code must
   * compare against the constant itself rather than its position.
   */
  public static final int progress_text = 2131493607;
  public static final int appIcon = 2131493606;
  public static final int description = 2131493608;
  public static final int progress_bar = 2131493609;
  public static final int paused_text = 2131493610;
}
