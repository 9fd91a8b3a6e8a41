/*
 * Integer resource identifiers for the download provider's strings: permission labels and
 * descriptions, notification texts, Wi-Fi prompts, button labels, download states, dialog texts
 * and action labels. From permlab_downloadManager through deselect_all each value is one higher
 * than the line before, so every constant is distinct.
 */
package com.meltavex.concept.downloadprovider;

public final class R$string
{
  /**
   * Permission strings come in pairs: each permlab constant is followed by the permdesc constant
   * for the same permission, one value higher.
   */
  public static final int permlab_downloadManager = 2131165216;
  public static final int permdesc_downloadManager = 2131165217;
  public static final int permlab_downloadManagerAdvanced = 2131165218;
  public static final int permdesc_downloadManagerAdvanced = 2131165219;
  public static final int permlab_downloadCompletedIntent = 2131165220;
  public static final int permdesc_downloadCompletedIntent = 2131165221;
  public static final int permlab_downloadCacheNonPurgeable = 2131165222;
  public static final int permdesc_downloadCacheNonPurgeable = 2131165223;
  public static final int permlab_accessAllDownloads = 2131165224;
  public static final int permdesc_accessAllDownloads = 2131165225;
  public static final int download_unknown_title = 2131165226;
  public static final int notification_filename_separator = 2131165227;
  public static final int notification_filename_extras = 2131165228;
  public static final int notification_download_complete = 2131165229;
  public static final int notification_download_failed = 2131165230;
  public static final int notification_need_wifi_for_size = 2131165231;
  /**
   * The Wi-Fi strings pair a title with a body, required first and recommended second.
   */
  public static final int wifi_required_title = 2131165232;
  public static final int wifi_required_body = 2131165233;
  public static final int wifi_recommended_title = 2131165234;
  public static final int wifi_recommended_body = 2131165235;
  public static final int button_queue_for_wifi = 2131165236;
  public static final int button_cancel_download = 2131165237;
  public static final int button_start_now = 2131165238;
  /**
   * The same name in R$id refers to a different resource; only the enclosing class tells them
   * apart.
   */
  public static final int download_title = 2131165239;
  public static final int no_downloads = 2131165240;
  public static final int missing_title = 2131165241;
  public static final int download_menu_sort_by_size = 2131165242;
  public static final int download_menu_sort_by_date = 2131165243;
  /**
   * One constant per download state, in the order queued, running, paused, success, error.
   */
  public static final int download_queued = 2131165244;
  public static final int download_running = 2131165245;
  public static final int download_paused = 2131165246;
  public static final int download_success = 2131165247;
  public static final int download_error = 2131165248;
  public static final int dialog_title_not_available = 2131165249;
  public static final int dialog_failed_body = 2131165250;
  public static final int dialog_running_body = 2131165251;
  public static final int dialog_paused_body = 2131165252;
  public static final int dialog_title_queued_body = 2131165253;
  public static final int dialog_queued_body = 2131165254;
  public static final int dialog_file_missing_body = 2131165255;
  public static final int dialog_insufficient_space_on_external = 2131165256;
  public static final int dialog_insufficient_space_on_cache = 2131165257;
  public static final int dialog_cannot_resume = 2131165258;
  public static final int dialog_file_already_exists = 2131165259;
  public static final int dialog_media_not_found = 2131165260;
  public static final int download_no_application_title = 2131165261;
  public static final int remove_download = 2131165262;
  public static final int delete_download = 2131165263;
  public static final int pause_download = 2131165264;
  public static final int resume_download = 2131165265;
  public static final int keep_queued_download = 2131165266;
  public static final int cancel_running_download = 2131165267;
  public static final int retry_download = 2131165268;
  /**
   * deselect_all also names a view id in R$id with a different value.
   */
  public static final int deselect_all = 2131165269;
  /**
   * app_name is the one value outside the consecutive run above.
   */
  public static final int app_name = 2131165194;
}
