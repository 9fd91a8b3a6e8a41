/*
 * Click on the first menu item. It shows desktop tab 7 with an empty argument, logs a publish-add
 * click, and clears the tab host's publisher selection when a host was given.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;

class PublisherPopupWindow$1
  implements View.OnClickListener
{
  private PublisherPopupWindow popupWindow;
  private NewDesktopTabHost tabHost;
  
  PublisherPopupWindow$1(PublisherPopupWindow window, NewDesktopTabHost host)
  {
    this.popupWindow = window;
    this.tabHost = host;
  }
  
  @Override
  public void onClick(View view)
  {
    this.popupWindow.desktopActivity.showTab(7, "");
    StatisticsManager.logPublishAddClick(1, String.valueOf(1));
    if (this.tabHost != null) {
      this.tabHost.deselectPublisher();
    }
  }
}
